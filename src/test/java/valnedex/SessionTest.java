/*
 * Runs the session entry point against a database queue for agent 7, then checks each row's
 * result, the error files and the session log. Each test starts from a fresh temporary folder
 * holding a.xml (valid) and b.xml (with errors), and from a queue table reset to three rows. sql
 * runs statements over JDBC, config writes a properties file that points the session at the
 * folder, session runs it and returns the one log, and results lists each row's outcome.
 */
package valnedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Session mode against the PostgreSQL stand-in that stubs/start-db.sh starts.
 */
public class SessionTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	Properties standIn = new Properties();
	File dir;

	@Before
	public void queue() throws Exception {
		// The path is relative to the working directory, so the tests must run from the project
		// root.
		standIn.load(new FileInputStream("stubs/duk.properties"));
		dir = tmp.getRoot();
		Files.copy(Paths.get(ValneDexTest.VALID), dir.toPath().resolve("a.xml"));
		Files.copy(Paths.get(ValneDexTest.ERRORS), dir.toPath().resolve("b.xml"));
		// Emptied first so that results lists only the rows inserted here.
		sql("delete from duk_loader.declaratii");
		// Two rows for agent 7 and one for agent 8; the session for agent 7 must leave agent 8's
		// row untouched.
		sql("insert into duk_loader.declaratii (agent, fisier, an, luna) values (7, 'a.xml', 2011, 3), (7, 'b.xml', 2011, 3), (8, 'a.xml', 2011, 3)");
	}

	String sql(String sql) throws Exception {
		Class.forName("oracle.jdbc.OracleDriver");
		try (Connection db = DriverManager.getConnection("jdbc:oracle:thin:@" + standIn.getProperty("connection"), standIn.getProperty("user"),
				standIn.getProperty("password")); Statement st = db.createStatement()) {
			// execute returns false for updates and deletes, which give null; a query yields the
			// first column of each row, joined by spaces.
			if (!st.execute(sql)) {
				return null;
			}
			StringBuilder rows = new StringBuilder();
			for (ResultSet rs = st.getResultSet(); rs.next();) {
				rows.append(rs.getString(1)).append(' ');
			}
			return rows.toString().trim();
		}
	}

	String config(String password) throws Exception {
		Properties config = new Properties();
		config.putAll(standIn);
		config.setProperty("password", password);
		config.setProperty("xmlPath", dir.getPath());
		// session looks for a log name beginning sesiune_7_, so %n must become the agent id 7.
		config.setProperty("logFile", new File(dir, "sesiune_%n_%d.log").getPath());
		File file = new File(dir, "duk.properties");
		try (OutputStream out = new FileOutputStream(file)) {
			config.store(out, null);
		}
		return file.getPath();
	}

	String session(String password) throws Exception {
		ValneDex.main(new String[] { config(password), "7" });
		File[] logs = dir.listFiles((d, name) -> name.startsWith("sesiune_7_"));
		// Exactly one log must match, even after a second session in the same folder.
		assertEquals(1, logs.length);
		return new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8).trim();
	}

	String results() throws Exception {
		// A row the session never touched has a null rezultat, shown as "-".
		return sql("select agent || ':' || fisier || '=' || coalesce(rezultat::text, '-') from duk_loader.declaratii order by id");
	}

	@Test
	public void sessionValidatesTheAgentsQueue() throws Exception {
		String log = session(standIn.getProperty("password"));
		assertTrue(new File(dir, "a.xml.err").exists());
		assertTrue(new File(dir, "b.xml.err").exists());
		// The values match parseDocument's codes: 0 for a.xml without errors and -1 for b.xml with
		// errors, while agent 8's row stays unset.
		assertEquals("7:a.xml=0 7:b.xml=-1 8:a.xml=-", results());
		assertTrue(log, log.contains("Sfarsit sesiune"));
		assertTrue(log, log.endsWith("S-au procesat 2 declaratii"));

		// The second run processes nothing, so rows that already have a result are not taken
		// again.
		log = session(standIn.getProperty("password"));
		assertTrue(log, log.endsWith("S-au procesat 0 declaratii"));
	}

	@Test
	public void sessionErrors() throws Exception {
		// Setting stare to 2 on the existing rows removes them from the queue, leaving only
		// lipsa.xml, whose file is not in the folder.
		sql("update duk_loader.declaratii set stare = 2");
		sql("insert into duk_loader.declaratii (agent, fisier, an, luna) values (7, 'lipsa.xml', 2011, 3)");
		String log = session(standIn.getProperty("password"));
		assertTrue(log, log.contains("eroare tehnica la declaratia lipsa: "));
		// The missing file is recorded as -3.
		assertTrue(results(), results().endsWith("7:lipsa.xml=-3"));

		// A wrong password makes the session log a connection error.
		log = session("gresita");
		assertTrue(log, log.contains("eroare conectare: "));
		// An agent id that is not a number is reported through ValneDexTest.run as an invalid
		// agent_id parameter.
		assertTrue(ValneDexTest.run(config(standIn.getProperty("password")), "x").contains("parametru agent_id eronat"));
	}
}
