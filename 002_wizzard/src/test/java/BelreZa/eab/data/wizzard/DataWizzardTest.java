package BelreZa.eab.data.wizzard;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * DataWizzard's messages, from main as a user starts it.
 */
class DataWizzardTest {

	static String run(String... args) {
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			DataWizzard.main(args);
		}
		finally {
			System.setOut(old);
		}
		return buf.toString();
	}

	@Test
	void withoutAnArgumentPrintsTheUsage() {
		assertEquals("USAGE: java BelreZa.eab.data.wizzard.DataWizzard paramFileName", run().trim());
	}

	@Test
	void reportsAMissingKeyAndAMissingFile(@TempDir Path dir) throws Exception {
		Path p = Files.writeString(dir.resolve("p.properties"),
				"TARGET_DIR=" + dir.toString().replace('\\', '/') + "\nTABLE_NAMES=t\nCOL_NAMES=a\nDATA_TYPES=INTEGER\nBASE_NAME=x.T\n");
		String out = run(p.toString());
		assertTrue(out.startsWith("I/O error:"));
		assertTrue(out.contains("Param file format: Nullables missed"));
		assertFalse(Files.exists(dir.resolve("T.java")));

		Files.writeString(p, "TABLE_NAMES=t u\nTABLE_ALIASES=t\nCOL_NAMES=a\n", StandardOpenOption.APPEND);
		assertTrue(run(p.toString()).contains("Param file format: Table names array and table aliases array has different length."));

		out = run(dir.resolve("none.properties").toString());
		assertTrue(out.startsWith("I/O error:"));
		assertTrue(out.contains("FileNotFoundException"));
	}
}
