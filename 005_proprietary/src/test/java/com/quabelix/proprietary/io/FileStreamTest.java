/*
 * Round-trips each primitive and string type through a FileStream opened on a temporary file, then
 * checks seeking from each origin and end-of-file handling. Both tests close the stream in a
 * finally block. The second test also shows that opening a missing file read-only fails in the
 * constructor.
 */
package com.quabelix.proprietary.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quabelix.proprietary.security.ProprietaryStreamReadException;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileStreamTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writesAndReadsBackEveryType() throws Exception {
		File file = folder.newFile("stream.bin");
		FileStream stream = new FileStream(file, "rw");
		try {
			stream.writeBoolean(true);
			stream.writeByte((byte) -5);
			stream.writeShort((short) 0x1234);
			stream.writeInt(-123456789);
			stream.writeLong(0x0102030405060708L);
			stream.writeDouble(3.25);
			stream.writeString("licença");
			stream.writeShortString("curta");
			stream.writeString("");
			// 41 bytes in all: 1+1+2+4+8+8 = 24 for the six numbers, then 2+7 for the first
			// string, 1+5 for the short string and 2 for the empty one. So a string carries a
			// two-byte length, a short string a one-byte length, and each of these characters
			// takes one byte.
			assertEquals(41, stream.getPosition());
			assertEquals(41, stream.getLength());

			stream.seek(0, StreamPosition.BEGIN);
			assertTrue(stream.readBoolean());
			assertEquals(-5, stream.readByte());
			// Stepping back one byte re-reads the -5 (0xFB) as the low byte of a little-endian
			// short. Its high byte is 0x34, the low byte of 0x1234, which leaves 0x12 as the next
			// byte.
			stream.seek(-1, StreamPosition.CURRENT);
			assertEquals(0x34FB, stream.readShort() & 0xFFFF); // little-endian: low byte first
			assertEquals(0x12, stream.readByte());
			assertEquals(-123456789, stream.readInt());
			assertEquals(0x0102030405060708L, stream.readLong());
			assertEquals(3.25, stream.readDouble(), 0.0);
			assertEquals("licença", stream.readString());
			assertEquals("curta", stream.readShortString());
			// The empty string written last reads back as null, not as an empty string.
			assertNull(stream.readString());

			// An END offset counts back from the length: 41 - 2 = 39.
			stream.seek(2, StreamPosition.END);
			assertEquals(39, stream.getPosition());
			stream.setPosition(3);
			assertEquals(0x12, stream.readByte());
			assertEquals(file.lastModified(), stream.getHandler().lastModified());
		} finally {
			stream.close();
		}
	}

	@Test
	public void endOfFileAndMissingFile() throws Exception {
		File file = folder.newFile("short.bin");
		FileStream stream = new FileStream(file.getPath(), "rw");
		try {
			stream.writeShort((short) 1);
			stream.setPosition(0);
			try {
				// Only two bytes exist, so the four-byte read fails. Afterwards the position sits
				// at the end, which is why readBuffer returns -1 and the second readInt fails with
				// the same end-of-file message.
				stream.readInt();
				fail("partial read");
			} catch (ProprietaryStreamReadException e) {
				assertTrue(e.getMessage().contains("Fim do arquivo"));
			}
			assertEquals(-1, stream.readBuffer(new byte[4], 4));
			try {
				stream.readInt();
				fail("read at end of file");
			} catch (ProprietaryStreamReadException e) {
				assertTrue(e.getMessage().contains("Fim do arquivo"));
			}
		} finally {
			stream.close();
		}
		try {
			// Opening a missing file read-only throws from the constructor with a non-empty
			// message.
			new FileStream(new File(folder.getRoot(), "missing.bin"), "r");
			fail("missing file");
		} catch (ProprietaryStreamReadException e) {
			assertFalse(e.getMessage().isEmpty());
		}
	}
}
