-- Stand-in for the production Oracle package duk_loader: a PostgreSQL schema with
-- the queue of declarations and the two functions valnedex calls.
-- Reloadable: it drops and recreates everything (the queued rows too).
DROP SCHEMA IF EXISTS duk_loader CASCADE;
CREATE SCHEMA duk_loader;

-- stare: 0 waiting, 1 taken, 2 done
CREATE TABLE duk_loader.declaratii (
    id       serial PRIMARY KEY,
    agent    int NOT NULL,
    fisier   varchar NOT NULL,
    an       int NOT NULL,
    luna     int NOT NULL,
    stare    int NOT NULL DEFAULT 0,
    rezultat int
);

-- Hands out the agent's oldest waiting declaration and marks it taken.
-- Out values in order: file name, status (in agent, always 0), year, month.
-- When none waits: a message, status 0, year 0, month 0.
CREATE FUNCTION duk_loader.get_declaratie(OUT declaratie varchar, INOUT agent int, OUT an int, OUT luna int)
LANGUAGE plpgsql AS $$
DECLARE
    v_id int;
BEGIN
    SELECT d.id, d.fisier, d.an, d.luna INTO v_id, declaratie, an, luna
      FROM duk_loader.declaratii d
     WHERE d.agent = get_declaratie.agent AND d.stare = 0
     ORDER BY d.id
     LIMIT 1;
    IF v_id IS NULL THEN
        declaratie := 'nu exista declaratii in asteptare';
        an := 0;
        luna := 0;
    ELSE
        UPDATE duk_loader.declaratii SET stare = 1 WHERE id = v_id;
    END IF;
    agent := 0;
END $$;

-- Stores the result on the taken declaration with that file name and marks it done.
CREATE FUNCTION duk_loader.set_rezultat(p_declaratie varchar, p_rezultat int) RETURNS void
LANGUAGE sql AS $$
    UPDATE duk_loader.declaratii SET rezultat = p_rezultat, stare = 2
     WHERE fisier = p_declaratie AND stare = 1;
$$;
