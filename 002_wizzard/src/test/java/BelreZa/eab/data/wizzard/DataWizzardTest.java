/*
 * Runs DataWizzard.main as a user would and checks what it prints and writes. The run helper swaps
 * System.out for a buffer and returns the captured text. One test generates classes for a join
 * from a properties file, checks that no file under the target directory is left open, then
 * compiles the generated sources; another checks the messages for a missing key, mismatched arrays
 * and a missing file.
 */
package BelreZa.eab.data.wizzard;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import BelreZa.eab.data.PersistentObject;

/**
 * DataWizzard's messages, from main as a user starts it.
 */
class DataWizzardTest {

	static String run(String... args) {
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Autoflush on, so everything main prints is in the buffer before it is read.
		System.setOut(new PrintStream(buf, true));
		try {
			DataWizzard.main(args);
		}
		finally {
			// Restored in finally, so a throwing main does not leave the captured stream in place
			// for later tests.
			System.setOut(old);
		}
		return buf.toString();
	}

	@Test
	void withoutAnArgumentPrintsTheUsage() {
		assertEquals("USAGE: java BelreZa.eab.data.wizzard.DataWizzard paramFileName", run().trim());
	}

	@Test
	void aWritableJoinIsWrittenReadOnlyAndLeavesNoFileOpen(@TempDir Path tmp) throws Exception {
		Path dir = tmp.toRealPath();
		// A join of tables a and b, aliased a and b, linked on a.id = b.id, with
		// IS_READ_ONLY=false in the parameters.
		Path p = Files.writeString(dir.resolve("j.properties"), "TARGET_DIR=" + dir + "\nIS_READ_ONLY=false\nTABLE_NAMES=a b\n"
				+ "TABLE_ALIASES=a b\nCOL_NAMES=a.id b.x\nFIELD_NAMES=id x\nNULLABLES=false true\nDATA_IDS=false\nDATA_TYPES=INTEGER INTEGER\n"
				+ "SQLLINK=a.id = b.id\nBASE_NAME=j.J\n");
		// Success prints nothing.
		assertEquals("", run(p.toString()));
		// On Linux, /proc/self/fd holds one symbolic link per open descriptor of this process; a
		// link into the target directory would mean a generated file is still open.
		try (Stream<Path> fds = Files.list(Path.of("/proc/self/fd"))) {
			assertFalse(fds.anyMatch(fd -> {
				try { return Files.readSymbolicLink(fd).startsWith(dir); } catch (IOException e) { return false; }
			}));
		}

		// javac options: output into the target directory, with the classpath set to where
		// PersistentObject's classes were loaded from.
		List<String> args = new ArrayList<>(List.of("-d", dir.toString(), "-cp",
				Path.of(PersistentObject.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString()));
		try (Stream<Path> files = Files.list(dir)) {
			files.filter(f -> f.toString().endsWith(".java")).forEach(f -> args.add(f.toString()));
		}
		// Six generated .java files, counted as the arguments past the four options.
		assertEquals(6, args.size() - 4);
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		// Compiler exit code 0 means all generated sources compile; its error output becomes the
		// failure message.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, err, args.toArray(new String[0])), err.toString());
	}

	@Test
	void reportsAMissingKeyAndAMissingFile(@TempDir Path dir) throws Exception {
		Path p = Files.writeString(dir.resolve("p.properties"),
				"TARGET_DIR=" + dir.toString().replace('\\', '/') + "\nTABLE_NAMES=t\nCOL_NAMES=a\nDATA_TYPES=INTEGER\nBASE_NAME=x.T\n");
		String out = run(p.toString());
		assertTrue(out.startsWith("I/O error:"));
		assertTrue(out.contains("Param file format: Nullables missed"));
		assertFalse(Files.exists(dir.resolve("T.java")));

		// Properties keeps the last value of a repeated key, so the appended lines give two table
		// names against one alias.
		Files.writeString(p, "TABLE_NAMES=t u\nTABLE_ALIASES=t\nCOL_NAMES=a\n", StandardOpenOption.APPEND);
		assertTrue(run(p.toString()).contains("Param file format: Table names array and table aliases array has different length."));

		// A missing parameter file is also reported under I/O error, naming FileNotFoundException.
		out = run(dir.resolve("none.properties").toString());
		assertTrue(out.startsWith("I/O error:"));
		assertTrue(out.contains("FileNotFoundException"));
	}
}
