/*
 * Tests the ValneDex validator end to end. Most tests call parseDocument on valid.xml, on
 * errors.xml or on a copy of valid.xml with one text replaced, then check the return code and the
 * lines written to an error file in a per-test temporary folder. The codes asserted are 0 when the
 * document passes, -1 when errors are found, -3 when the input or the error file cannot be used,
 * and -4 for an unknown version. validateWith and assertError share the duk instance and errFile,
 * and getInfo and _fatalErrors are read from the state the last parse leaves.
 */
package valnedex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ValneDexTest {

	static final String VALID = "src/test/resources/valid.xml";
	static final String ERRORS = "src/test/resources/errors.xml";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	ValneDex duk = new ValneDex();

	/**
	 * Gives the same path on each call within a test, so errors() reads whatever the latest parse
	 * left in out.err.
	 */
	String errFile() throws Exception {
		return new File(tmp.getRoot(), "out.err").getPath();
	}

	List<String> errors() throws Exception {
		return Files.readAllLines(new File(errFile()).toPath(), StandardCharsets.UTF_8);
	}

	/** Validates valid.xml with one text replaced, period read from the file. */
	int validateWith(String from, String to) throws Exception {
		String xml = new String(Files.readAllBytes(new File(VALID).toPath()), StandardCharsets.UTF_8);
		// Fails with the searched text as the message if valid.xml lacks it, so a replace that
		// changes nothing cannot pass unnoticed.
		assertTrue(from, xml.contains(from));
		File f = tmp.newFile();
		// String.replace changes every occurrence, not just the first, so a text that appears
		// twice is altered in both places.
		Files.write(f.toPath(), xml.replace(from, to).getBytes(StandardCharsets.UTF_8));
		return duk.parseDocument(f.getPath(), errFile());
	}

	void assertError(String code, String from, String to) throws Exception {
		assertEquals(from, -1, validateWith(from, to));
		// Accepts the code followed by a space or a colon, so code "A22" matches "A22: ..." but
		// not "A22.1: ...", and "D_9" never matches a "D_19" line.
		assertTrue(errors().toString(), errors().stream().anyMatch(l -> l.startsWith(code + " ") || l.startsWith(code + ":")));
	}

	static String run(String... args) {
		// main reports its result by printing "return = N;", so System.out is swapped for a buffer
		// and restored in finally even if main throws, leaving later tests printing normally.
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			ValneDex.main(args);
		} finally {
			System.setOut(out);
		}
		return buffer.toString();
	}

	@Test
	public void commandLineValidatesInEveryMode() throws Exception {
		// The same valid file must give return 0 and an empty error file under each of the three
		// third-argument forms.
		for (String mode : new String[] { "X", "J1.2.1", "2011-03" }) {
			assertTrue(mode, run(VALID, errFile(), mode, "1").contains("return = 0;"));
			assertTrue(mode, errors().isEmpty());
		}
		assertTrue(run(ERRORS, errFile(), "X", "2").contains("return = -1;"));
		assertTrue(run(VALID, errFile(), "J9", "1").contains("return = -4;"));
		assertTrue(run("a", "b", "c").contains("numar incorect de parametri"));
	}

	@Test
	public void periodReadFromTheFile() throws Exception {
		assertEquals(0, duk.parseDocument(VALID, errFile()));
		assertEquals(-1, duk.parseDocument(ERRORS, errFile()));
		List<String> lines = errors();
		// The lines are checked by position, so a change in the order errors are reported breaks
		// these asserts.
		assertEquals(lines.toString(), 4, lines.size());
		assertTrue(lines.contains("numeAsig (idAsig = 1): atribut obligatoriu - atributul numeAsig lipseste"));
		assertTrue(lines.get(2), lines.get(2).startsWith("cnpAsig (idAsig = 2): "));
		assertTrue(lines.get(0), lines.get(0).startsWith("A23: "));
		// the label of the last asigurat ends with it
		assertTrue(lines.get(3), lines.get(3).startsWith("A19: "));
	}

	@Test
	public void versionPicksTheValidator() throws Exception {
		assertEquals("J1.2.1", ValneDex.getLastVersion());
		assertEquals(0, duk.parseDocument(VALID, errFile(), "J1.2.1"));
		assertEquals(-4, duk.parseDocument(VALID, errFile(), "J9"));
	}

	@Test
	public void periodBeforeTheFirstVersionIsStillValidated() throws Exception {
		assertEquals(0, duk.parseDocument(VALID, errFile(), 2011, 3));
		// A period before the first version still runs J1.2.1 and writes its four errors, but
		// returns -4 rather than -1.
		assertEquals(-4, duk.parseDocument(ERRORS, errFile(), 2010, 5));
		assertEquals(4, errors().size());
		assertEquals("J1.2.1", duk.getInfo()._version);
	}

	@Test
	public void infoHoldsTheDeclaration() throws Exception {
		assertEquals(0, duk.parseDocument(VALID, errFile()));
		DUKInfo info = duk.getInfo();
		assertEquals("3", info._luna);
		assertEquals("2011", info._an);
		assertEquals("0", info._rec);
		assertEquals("Popescu", info._numeDeclar);
		assertEquals("1234567", info._cif);
		assertEquals("Exemplu SRL", info._den);
		assertEquals(null, info._faxFisc);
		// The total is the sum of the three payments: 300 + 300 + 500 = 1100.
		assertEquals(2, info._cnt);
		assertEquals("1100", info._totalPlata);
		// The arrays are parallel, one slot per obligation, e.g. index 1 is code 413 with id 2,
		// deductible 100 and payment 300.
		assertArrayEquals(new String[] { "412", "413", "602" }, info._codOblig);
		assertArrayEquals(new String[] { "0", "2", "12" }, info._idOblig);
		assertEquals("Impozit pe veniturile din salarii", info._numeOblig[2]);
		assertArrayEquals(new String[] { "20470101", "20470201", "5503XXXXXX" }, info._codBugetar);
		assertArrayEquals(new String[] { null, "100", null }, info._deductibil);
		assertArrayEquals(new String[] { "300", "300", "500" }, info._plata);
	}

	@Test
	public void unreadableDocuments() throws Exception {
		assertEquals(-3, duk.parseDocument(new File(tmp.getRoot(), "lipsa.xml").getPath(), errFile()));
		File notXml = tmp.newFile("a.xml");
		Files.write(notXml.toPath(), "nu este xml".getBytes(StandardCharsets.UTF_8));
		// A parse failure keeps the XML parser's message in _fatalErrors; text before the root
		// element yields a message mentioning the prolog.
		assertEquals(-3, duk.parseDocument(notXml.getPath(), errFile(), 2011, 3));
		assertTrue(duk._fatalErrors, duk._fatalErrors.contains("prolog"));
		// the error file cannot be written where a folder stands
		assertEquals(-3, duk.parseDocument(VALID, tmp.getRoot().getPath(), "J1.2.1"));
	}

	@Test
	public void attributeReaders() throws Exception {
		// Each case breaks one attribute so its reader rejects it: 31 February is not a date,
		// 100.001 has three decimals, den grows to 201 characters, and the last two drop a
		// required attribute.
		assertError("dataAng", "01.02.2010", "31.02.2010");
		assertError("d_rec", "d_rec=\"0\"", "d_rec=\"2\"");
		assertError("casaSn", "casaSn=\"IF\"", "casaSn=\"XX\"");
		assertError("D_19", "100.00", "100.001");
		assertError("den", "Exemplu SRL", String.join("", Collections.nCopies(201, "x")));
		assertError("A_codOblig", " A_codOblig=\"412\"", "");
		assertError("D_9", " D_9=\"01\"", "");
	}

	@Test
	public void obligationRules() throws Exception {
		assertError("A22.1", "A_codOblig=\"412\"", "A_codOblig=\"412\" A_deductibil=\"10\"");
		assertError("A20", "A_codOblig=\"413\"", "A_codOblig=\"412\"");
		assertError("A_codBugetar", "A_codBugetar=\"20470101\"", "A_codBugetar=\"20470201\"");
	}

	@Test
	public void sectionsFeedTheAsiguratRules() throws Exception {
		// Each single value change pushes one asigurat rule over its limit, and the named rule
		// code must appear among the errors.
		assertError("S59", "B3_6=\"3\"", "B3_6=\"4\"");
		assertError("S65", "B3_12=\"225\"", "B3_12=\"226\"");
		assertError("S68", "B4_2=\"2\"", "B4_2=\"1\"");
		assertError("S70", "B4_4=\"10\"", "B4_4=\"11\"");
		assertError("S75", "B4_14=\"1000\"", "B4_14=\"999\"");
		assertError("S80.1", "C_5=\"0\"", "C_5=\"1\"");
		assertError("V57", "B4_1=\"18\"", "B4_1=\"21\"");
		// children aggregate before their parent: a B11_1 = 1 needs B1_9 > 0
		assertError("V93", "B1_9=\"2\"", "B1_9=\"0\"");
		// one asigurat may be of type A or B and of type C, two of type A or B may not share a CNP
		assertError("S1.1", "2850315120021", "1800101410013");
	}

	@Test
	public void warningsAreWrittenButNotCounted() throws Exception {
		// A warning is written with the "avertisment" prefix yet the return stays 0.
		assertEquals(0, validateWith("D_9=\"01\"", "D_9=\"11\""));
		assertEquals(1, errors().size());
		assertTrue(errors().get(0), errors().get(0).startsWith("avertisment S98 (idAsig = 1): "));
		// Nothing is written beside the input file; output goes only to the given error path.
		assertFalse(new File(VALID + ".err.txt").exists());
	}
}
