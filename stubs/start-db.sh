#!/bin/bash
# Stand-in for the production Oracle database: starts a local PostgreSQL on
# 127.0.0.1:55432 (data in /tmp/valnedex-pg), with role and database duk
# (password duk), and loads stubs/duk_loader.sql. Run as root: bash stubs/start-db.sh
set -e
PORT=55432
DIR=/tmp/valnedex-pg
SQL="$(cd "$(dirname "$0")" && pwd)/duk_loader.sql"
export PGPASSWORD=duk PGOPTIONS='-c client_min_messages=warning'

bindir() { ls -d /usr/lib/postgresql/*/bin 2>/dev/null | sort -V | tail -n 1; }
load() { "$BIN/psql" -q -X -v ON_ERROR_STOP=1 -h 127.0.0.1 -p $PORT -U duk -d duk -f "$SQL"; }

BIN=$(bindir)
if [ -n "$BIN" ] && "$BIN/pg_isready" -q -h 127.0.0.1 -p $PORT; then
    load
    echo "duk_loader reloaded on 127.0.0.1:$PORT"
    exit 0
fi

if [ ! -x "$BIN/initdb" ]; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq postgresql >/dev/null
    BIN=$(bindir)
fi

# nothing answers: a folder left from a killed server is stale
rm -rf "$DIR"
runuser -u postgres -- "$BIN/initdb" -D "$DIR" -U postgres -E UTF8 --locale=C -A trust >/dev/null
cat > "$DIR/pg_hba.conf" <<HBA
local all all trust
host  all all 127.0.0.1/32 scram-sha-256
HBA
cat >> "$DIR/postgresql.conf" <<CONF
listen_addresses = '127.0.0.1'
port = $PORT
unix_socket_directories = '$DIR'
CONF
runuser -u postgres -- "$BIN/pg_ctl" -D "$DIR" -l "$DIR/server.log" -w start >/dev/null
runuser -u postgres -- "$BIN/psql" -q -X -v ON_ERROR_STOP=1 -h "$DIR" -p $PORT -U postgres -d postgres \
    -c "CREATE ROLE duk LOGIN PASSWORD 'duk'" -c "CREATE DATABASE duk OWNER duk"
load
echo "PostgreSQL stand-in started on 127.0.0.1:$PORT (database, user, password: duk)"
