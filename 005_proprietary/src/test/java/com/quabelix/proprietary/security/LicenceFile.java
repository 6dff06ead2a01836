/*
 * Builds licence files for tests. sample() returns a fixture that a test changes through its
 * public fields. write() then turns the fixture into a clear header followed by the encrypted data
 * block that data() produces, and provider() exposes the written file to the readers. data()
 * writes into a temporary file and leaves each table offset or record offset as a zero
 * placeholder. index(), base(), record() and patch() fill those placeholders once the real
 * positions are known, so writing order matters: every slot must exist before it is patched.
 */
package com.quabelix.proprietary.security;

import br.com.quabelix.asas.rtpropsecurity.TPropSecurity;

import com.quabelix.proprietary.io.FileStream;
import com.quabelix.proprietary.io.Stream;
import com.quabelix.proprietary.io.StreamPosition;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.LocalTime;

/**
 * Test helper: writes a licence file in the layout the readers read (clear header, then the data
 * block encrypted with the file id and followed by its hash). Every table uses four-byte numbers and
 * a base date of 1, so a stored date is its day count from 1899-12-30. Dates are relative to today.
 * The stored password is blank unless a test sets another one: no file written here passes the
 * password check.
 */
public class LicenceFile {

	/**
	 * Day zero for date(): a date is stored as its whole-day count from here, and null as 0.
	 */
	private static final LocalDate DATE_ZERO = new LocalDate(1899, 12, 30);
	/**
	 * Length of the data block's own header, which data() writes first. Table offsets and the
	 * extended-section value are measured from this position.
	 */
	private static final int DATA_POS = 27;

	/**
	 * Every relative date in the fixture, and the provider's date source, derive from this single
	 * value, so the dates written and the dates checked agree.
	 */
	public final LocalDate today = new LocalDate();
	public int version = 10;
	public int customerCode = 4321;
	public String customerName = "Cliente Exemplo Ltda";
	public LocalDateTime generated = today.minusDays(10).toLocalDateTime(new LocalTime(10, 20, 30, 456));
	/**
	 * When set, replaces the id stored inside the encrypted block. This lets a test make it differ
	 * from the header id, which the reader refuses as INVALID_ID.
	 */
	public String innerFileId;
	public LocalDate validity = today.plusDays(30);
	public LocalDate needUpdate = today.plusDays(20);
	public LocalDate renegotiation = today.plusDays(60);
	public boolean fileToTest;
	public boolean demonstration;
	public boolean testContract;
	public boolean dataChanged;
	public int errorCode;
	/**
	 * Written padded with spaces to 40 bytes. Left blank, the header field is all spaces.
	 */
	public String storedPassword = "";
	public final List<Sys> systems = new ArrayList<>();
	public final List<Module> modules = new ArrayList<>();
	/**
	 * Rows held as Object arrays and cast back in data(). A database row is {system code, id,
	 * type, piracy password}, an artifact row is {id, contract kind, validity, active}, and a
	 * motive code row is {code, exception type, description}.
	 */
	public final List<Object[]> databases = new ArrayList<>();
	public final List<Object[]> artifacts = new ArrayList<>();
	public final List<Object[]> motiveCodes = new ArrayList<>();

	/** A system record: business perspective and workflow are written when their date is set. */
	public static class Sys {
		public int code;
		public int users = 50;
		public LocalDate userControlStart;
		public boolean perspectiveActive = true;
		public LocalDate perspectiveValidity;
		public LocalDate workflowValidity;

		public Sys(int code) {
			this.code = code;
		}
	}

	/** A module record; quantities are the kind's own (main/user, web/age/sid or connections). */
	public static class Module {
		public int system;
		public int code;
		public ProprietaryModuleKind kind;
		public String name;
		public boolean active = true;
		public ProprietaryContractKind contractKind = ProprietaryContractKind.NORMAL;
		public LocalDate start;
		public LocalDate validity;
		public LocalDate invoicementStart;
		/**
		 * Four version parts written as ints, followed by the letter. The reader returns them as
		 * one module version.
		 */
		public int[] version = { 5, 10, 3, 42 };
		public String letter = "a";
		/**
		 * Only the first 3, 2, 1 or none are written, depending on the kind; see module().
		 */
		public int[] quantities = { 5, 25, 30 };
		public int motiveCode;
		public ProprietaryModulePlataform platform = ProprietaryModulePlataform.JAVA;
		public List<String> items = new ArrayList<>();

		public Module(int system, int code, ProprietaryModuleKind kind, String name) {
			this.system = system;
			this.code = code;
			this.kind = kind;
			this.name = name;
		}
	}

	/** The sample licence the tests start from. */
	public static LicenceFile sample() {
		LicenceFile lf = new LicenceFile();
		LocalDate today = lf.today;
		// System 1 gets every optional block (user control, perspective and workflow), while
		// system 2 gets none of them.
		Sys folha = new Sys(1);
		folha.userControlStart = today.minusDays(100);
		folha.perspectiveValidity = today.plusDays(90);
		folha.workflowValidity = today.plusDays(90);
		lf.systems.add(folha);
		lf.systems.add(new Sys(2));
		// One module of each kind: system 1 holds 10, 11 and 12, and system 2 holds 20 and 21.
		for (Module m : Arrays.asList(new Module(1, 10, ProprietaryModuleKind.SENIOR_G5, "Folha"),
				new Module(1, 11, ProprietaryModuleKind.SENIOR_WEB_G5, "Portal"),
				new Module(1, 12, ProprietaryModuleKind.SENIOR_G6, "Ponto"),
				new Module(2, 20, ProprietaryModuleKind.INTEGRATION, "Integra"),
				new Module(2, 21, ProprietaryModuleKind.CONTAINER, "Pacote"))) {
			m.start = today.minusDays(100);
			m.validity = today.plusDays(30);
			m.invoicementStart = today.minusDays(50);
			lf.modules.add(m);
		}
		// Module 10 points at motive code 7, which the motive table defines below.
		lf.modules.get(0).motiveCode = 7;
		lf.modules.get(4).items.addAll(Arrays.asList("item-a", "item-b"));
		lf.databases.add(new Object[] { 1, "DB-PROD", ProprietaryDatabaseType.PRODUCTION, "pirata" });
		lf.databases.add(new Object[] { 2, "DB-TESTE", ProprietaryDatabaseType.TEST, "" });
		// ART-2 is flagged active but its validity was yesterday.
		lf.artifacts.add(new Object[] { "ART-1", ProprietaryContractKind.NORMAL, today.plusDays(30), true });
		lf.artifacts.add(new Object[] { "ART-2", ProprietaryContractKind.SAAS, today.minusDays(1), true });
		lf.motiveCodes.add(new Object[] { 7, ProprietaryModuleExceptionType.TEMPORARY_INATIVE, "Suspenso" });
		lf.motiveCodes.add(new Object[] { 8, ProprietaryModuleExceptionType.IGNORE_LOAD, "Ignorar" });
		return lf;
	}

	public String fileId() {
		// The id is composed from the customer code and the generation time, so changing either
		// one changes both the header id and the encryption key.
		return ProprietaryComparableData.composeFileId(customerCode, generated);
	}

	/** A provider as a caller builds one: a read-only FileStream, no office, web or test instance. */
	public IProprietaryDataProvider provider(final File file) {
		return new IProprietaryDataProvider() {
			@Override
			public String getFileName() {
				return file.getPath();
			}

			@Override
			public Stream newStream() {
				// The file is opened read-only, so a missing file fails when a reader asks for a
				// stream.
				return new FileStream(file, "r");
			}

			@Override
			public boolean isSeniorOffice() {
				return false;
			}

			@Override
			public boolean isWeb() {
				return false;
			}

			@Override
			public IDateProvider getDateProvider() {
				// The readers' today is the fixture's today, so expiry checks agree with the dates
				// written.
				return () -> today;
			}

			@Override
			public boolean isTestInstance() {
				return false;
			}
		};
	}

	public File write(File file) throws IOException {
		// The id bytes serve both as the header id and as the key that encrypts the data block.
		byte[] id = fileId().getBytes(ProprietaryUtil.CHARSET);
		byte[] data = data();
		// Deleted first because an "rw" stream does not truncate, so rewriting a longer file in
		// place would otherwise leave trailing bytes.
		Files.deleteIfExists(file.toPath());
		FileStream out = new FileStream(file, "rw");
		try {
			out.writeInt(version);
			out.writeShort((short) id.length);
			out.writeBuffer(id, id.length);
			// The header's total length, counting this field itself, which is where the encrypted
			// block starts. With a 25-character id at version 10 it is 4+2+25+4+4+40+4+1 = 84.
			out.writeInt(4 + 2 + id.length + 4 + 4 + 40 + (version >= 5 ? 4 : 0) + (version >= 7 ? 1 : 0));
			// Length of the plain data block before encryption.
			out.writeInt(data.length);
			// copyOf pads with zero bytes, and the loop then overwrites everything from the
			// password's length onward with spaces.
			byte[] password = Arrays.copyOf(storedPassword.getBytes(ProprietaryUtil.CHARSET), 40);
			for (int i = storedPassword.length(); i < 40; i++) {
				password[i] = ' ';
			}
			out.writeBuffer(password, 40);
			// The error code and the data-changed flag exist only from versions 5 and 7, matching
			// the optional terms in the length above.
			if (version >= 5) {
				out.writeInt(errorCode);
			}
			if (version >= 7) {
				out.writeBoolean(dataChanged);
			}
			byte[] encrypted = TPropSecurity.strongEncrypt(data, id);
			out.writeBuffer(encrypted, encrypted.length);
			// The hash of the plain data follows the encrypted block, with each word truncated to
			// four bytes.
			for (long word : TPropSecurity.hash(data)) {
				out.writeInt((int) word);
			}
		} finally {
			out.close();
		}
		return file;
	}

	/** The decrypted data block: its header, the customer data, then each table. */
	private byte[] data() throws IOException {
		File tmp = File.createTempFile("licence", ".data");
		FileStream s = new FileStream(tmp, "rw");
		try {
			// The 27-byte header holds the table offsets at the fixed positions noted below. Each
			// offset starts as 0 and is patched once its table is written. The -1 bytes are size
			// codes that make every size four bytes.
			s.writeShort((short) DATA_POS);
			s.writeByte((byte) -1); // every size code: four bytes
			s.writeInt(0); // system table, at 3
			s.writeInt(0); // module table, at 7
			s.writeByte((byte) -1);
			s.writeInt(0); // database table, at 12
			s.writeShort((short) 1); // base date
			s.writeByte((byte) -1);
			s.writeInt(0); // artifact table, at 19
			s.writeInt(0); // motive code table, at 23

			// Customer data starts at DATA_POS, opening with the inner id that the reader compares
			// with the header id.
			s.writeString(innerFileId != null ? innerFileId : fileId());
			date(s, generated.toLocalDate());
			s.writeInt(generated.getMillisOfDay());
			date(s, validity);
			date(s, needUpdate);
			s.writeBoolean(fileToTest);
			// Placeholder for the extended section. It is patched with the position after the
			// customer fields minus DATA_POS, plus 1.
			int extended = s.getPosition();
			s.writeInt(0);
			s.writeInt(customerCode);
			s.writeString(customerName);
			s.writeBoolean(demonstration);
			if (version > 5) {
				s.writeBoolean(testContract);
			}
			patch(s, extended, s.getPosition() - DATA_POS + 1);
			// Install type, read back as getTipIns() == 1, followed by the company's address
			// fields.
			s.writeByte((byte) 1);
			s.writeString("Marca");
			s.writeShortString("12345678000199");
			s.writeString("Rua das Flores, 100");
			s.writeString("Sala 2");
			s.writeString("Centro");
			s.writeString("Blumenau");
			s.writeShortString("89010000");
			s.writeShortString("SC");
			if (version >= 5) {
				date(s, renegotiation);
			}

			// Each table offset is the table's start minus DATA_POS. The motive code table comes
			// first in the block, although its offset lives at 23, so its offset equals the
			// customer data's length.
			patch(s, 23, s.getPosition() - DATA_POS);
			int[] slots = index(s, motiveCodes.size());
			for (int i = 0; i < motiveCodes.size(); i++) {
				Object[] m = motiveCodes.get(i);
				record(s, slots, i);
				s.writeInt((Integer) m[0]);
				s.writeInt(((ProprietaryModuleExceptionType) m[1]).ordinal());
				s.writeString((String) m[2]);
			}

			// System index: a count, then each system's code and an offset slot. base() records
			// where the records begin, and record() fills each slot relative to that base.
			patch(s, 3, s.getPosition() - DATA_POS);
			s.writeInt(systems.size());
			slots = new int[systems.size()];
			for (int i = 0; i < slots.length; i++) {
				s.writeInt(systems.get(i).code);
				slots[i] = s.getPosition();
				s.writeInt(0);
			}
			slots = base(s, slots);
			for (int i = 0; i < systems.size(); i++) {
				Sys sys = systems.get(i);
				record(s, slots, i);
				boolean perspective = sys.perspectiveValidity != null;
				boolean workflow = sys.workflowValidity != null;
				// The 10 is the length of this short, the user count and the date (2+4+4). The two
				// shorts after them give block offsets from the record's start. Perspective begins
				// at 14 and takes 1+4 bytes, so a following workflow begins at 19, or at 14 when
				// there is no perspective. A 0 marks an absent block.
				s.writeShort((short) 10);
				s.writeInt(sys.users);
				date(s, sys.userControlStart);
				s.writeShort((short) (perspective ? 14 : 0));
				s.writeShort((short) (workflow ? (perspective ? 19 : 14) : 0));
				if (perspective) {
					s.writeBoolean(sys.perspectiveActive);
					date(s, sys.perspectiveValidity);
				}
				if (workflow) {
					// Workflow block: active, a developer licence, 12 flows and a normal contract,
					// then its validity date.
					s.writeBoolean(true);
					s.writeByte((byte) ProprietaryWorkflowLicenseType.DEVELOPER.ordinal());
					s.writeInt(12);
					s.writeByte((byte) ProprietaryContractKind.NORMAL.ordinal());
					date(s, sys.workflowValidity);
				}
			}

			patch(s, 7, s.getPosition() - DATA_POS);
			s.writeInt(modules.size());
			slots = new int[modules.size()];
			for (int i = 0; i < slots.length; i++) {
				Module m = modules.get(i);
				s.writeInt(m.system);
				s.writeInt(m.code);
				// Unlike the system index, each module index entry also carries the kind byte
				// before its slot.
				s.writeByte((byte) m.kind.ordinal());
				slots[i] = s.getPosition();
				s.writeInt(0);
			}
			slots = base(s, slots);
			for (int i = 0; i < modules.size(); i++) {
				record(s, slots, i);
				module(s, modules.get(i));
			}

			patch(s, 12, s.getPosition() - DATA_POS);
			// The database count is a short, unlike the four-byte counts of the other tables.
			s.writeShort((short) databases.size());
			slots = new int[databases.size()];
			for (int i = 0; i < slots.length; i++) {
				s.writeInt((Integer) databases.get(i)[0]);
				slots[i] = s.getPosition();
				s.writeInt(0);
			}
			slots = base(s, slots);
			for (int i = 0; i < databases.size(); i++) {
				Object[] d = databases.get(i);
				record(s, slots, i);
				s.writeString((String) d[1]);
				s.writeByte((byte) ((ProprietaryDatabaseType) d[2]).ordinal());
				s.writeString((String) d[3]);
			}

			patch(s, 19, s.getPosition() - DATA_POS);
			slots = index(s, artifacts.size());
			for (int i = 0; i < artifacts.size(); i++) {
				Object[] a = artifacts.get(i);
				record(s, slots, i);
				s.writeString((String) a[0]);
				s.writeByte((byte) ((ProprietaryContractKind) a[1]).ordinal());
				date(s, (LocalDate) a[2]);
				// Contract start and invoicement start are fixed at 100 and 50 days ago for every
				// artifact.
				date(s, today.minusDays(100));
				date(s, today.minusDays(50));
				s.writeBoolean((Boolean) a[3]);
			}
		} finally {
			s.close();
		}
		byte[] result = Files.readAllBytes(tmp.toPath());
		tmp.delete();
		return result;
	}

	private void module(FileStream s, Module m) {
		s.writeShortString(m.name);
		s.writeBoolean(m.active);
		s.writeByte((byte) m.contractKind.ordinal());
		date(s, m.start);
		date(s, m.validity);
		date(s, m.invoicementStart);
		// Every kind except integration carries the version, the letter, three flags and, from
		// version 9, the platform byte.
		boolean senior = m.kind != ProprietaryModuleKind.INTEGRATION;
		if (senior) {
			for (int part : m.version) {
				s.writeInt(part);
			}
			s.writeShortString(m.letter);
			s.writeBoolean(false);
			s.writeBoolean(true);
			s.writeBoolean(false);
		}
		// Web modules store three quantities (web, age and sid instances), integration stores one,
		// container none, and the other kinds two (main and user).
		int quantities = m.kind == ProprietaryModuleKind.SENIOR_WEB_G5 ? 3
				: m.kind == ProprietaryModuleKind.INTEGRATION ? 1 : m.kind == ProprietaryModuleKind.CONTAINER ? 0 : 2;
		for (int i = 0; i < quantities; i++) {
			s.writeInt(m.quantities[i]);
		}
		s.writeInt(m.motiveCode);
		// At version 8 this byte is missing and the reader reports its default platform, which
		// ProprietaryDataTest sees as DELPHI.
		if (senior && version >= 9) {
			s.writeByte((byte) m.platform.ordinal());
		}
		if (m.kind == ProprietaryModuleKind.CONTAINER) {
			s.writeInt(m.items.size());
			// With no items only the count is written. Otherwise the total and the offsets assume
			// two length bytes per string: two 6-character items get offsets 0 and 8 and a total
			// of 16.
			if (!m.items.isEmpty()) {
				int total = 0;
				int[] offsets = new int[m.items.size()];
				for (int i = 0; i < offsets.length; i++) {
					offsets[i] = total;
					total += 2 + m.items.get(i).length();
				}
				s.writeInt(total);
				for (int offset : offsets) {
					s.writeInt(offset);
				}
				for (String item : m.items) {
					s.writeString(item);
				}
			}
		}
	}

	/** Writes a count and that many offset slots; returns the slots' positions, base last. */
	private static int[] index(FileStream s, int count) {
		s.writeInt(count);
		int[] slots = new int[count];
		for (int i = 0; i < count; i++) {
			slots[i] = s.getPosition();
			s.writeInt(0);
		}
		return base(s, slots);
	}

	private static int[] base(FileStream s, int[] slots) {
		// The base, where the records start, is appended as the last element, so record() finds it
		// at slots.length - 1.
		int[] result = Arrays.copyOf(slots, slots.length + 1);
		result[slots.length] = s.getPosition();
		return result;
	}

	private static void record(FileStream s, int[] slots, int i) {
		// Fills slot i with the record's start relative to the base. It must be called just before
		// the record's first byte is written.
		patch(s, slots[i], s.getPosition() - slots[slots.length - 1]);
	}

	private static void patch(FileStream s, int slot, int value) {
		// Restores the position afterwards so writing continues at the end. The slot must already
		// have been written.
		int here = s.getPosition();
		s.seek(slot, StreamPosition.BEGIN);
		s.writeInt(value);
		s.seek(here, StreamPosition.BEGIN);
	}

	private static void date(FileStream s, LocalDate date) {
		// daysBetween counts whole days, so day 1 is the day after DATE_ZERO.
		s.writeInt(date == null ? 0 : Days.daysBetween(DATE_ZERO, date).getDays());
	}

	/** Writes the sample licence (blank password) to the file named by the first argument. */
	public static void main(String[] args) throws IOException {
		LicenceFile sample = sample();
		// args[0] is required; with no argument the array access throws before anything is
		// written.
		sample.write(new File(args[0]));
		System.out.println("Licence file " + args[0] + " written for customer " + sample.customerCode);
	}
}
