package com.quabelix.proprietary.security;

import com.quabelix.proprietary.rule.IModuleVersion;
import com.quabelix.proprietary.rule.ModuleVersion;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

/**
 * Leitor de dados do arquivo proprietário.
 */
final class ProprietaryStreamReaderImpl implements ProprietaryStreamReader {

	private byte[] data = null;
	private final int size;
	private int position;
	private final ProprietaryDataHeader header = new ProprietaryDataHeader();

	ProprietaryStreamReaderImpl(byte[] data) {
		this.data = data;
		this.size = data.length;
		this.position = 0;

	}

	/**
	 * The check is written as position > size - count so that a large count cannot overflow int. A
	 * negative count or position also throws before arraycopy runs.
	 */
	private final void readBuffer(byte[] buffer, int count) {
		if (count < 0 || position < 0 || position > size - count) {
			throw new ProprietaryStreamReadException("Tamanho excedido.");
		}
		System.arraycopy(this.data, position, buffer, 0, count);
		position += count;
	}

	/**
	 * Lê uma cadeia de bytes contendo o tamanho de diversos dados.
	 */
	private final ProprietaryDataSize[] loadHeader_ReadDataSizeBuff() {
		// One byte packs four 2-bit size codes, lowest bits first. For example, 0xE4 gives
		// ordinals 0, 1, 2 and 3. Every value from 0 to 3 must map to a ProprietaryDataSize
		// constant.
		final byte xBuff = this.readByte();
		final ProprietaryDataSize[] result = new ProprietaryDataSize[4];

		for (byte i = 0; i <= 3; i++) {
			result[i] = ProprietaryDataSize.values()[(ByteUtil.unsigned(xBuff) >>> i * 2) & 3];
		}
		return result;
	}

	/*
	 * Carrega o cabecalho do imovel.
	 */
	@Override
	public final void loadHeader() {
		// The header fields must be read in exactly this order. Table positions are stored
		// relative to dataPos, the unsigned 16-bit offset where the data section begins.
		int dataPos = ByteUtil.unsigned(this.readWord());
		ProprietaryDataSize[] buff = this.loadHeader_ReadDataSizeBuff();
		this.header.setSystemCodeSize(buff[0]);
		this.header.setSystemTablePos(readInt() + dataPos);
		this.header.setSystemTableSize(buff[1]);
		this.header.setModuleCodeSize(buff[2]);
		this.header.setModuleTablePos(readInt() + dataPos);
		this.header.setModuleTableSize(buff[3]);
		buff = this.loadHeader_ReadDataSizeBuff();
		this.header.setDatabaseTablePos(readInt() + dataPos);
		this.header.setDatabaseTableSize(buff[0]);
		this.header.setBaseDate(readWord());
		this.header.setDateSize(buff[1]);
		this.header.setQuantitySize(buff[2]);
		this.header.setArtifactTableSize(buff[3]);
		buff = this.loadHeader_ReadDataSizeBuff();
		this.header.setVersionMajMinSize(buff[0]);
		this.header.setVersionReleaseSize(buff[1]);
		this.header.setVersionBuildSize(buff[2]);
		this.header.setMotiveCodeTableSize(buff[3]);
		this.header.setArtifactTablePos(readInt() + dataPos);
		this.header.setMotiveCodeTablePos(readInt() + dataPos);
		// This leaves the reader at the start of the data section, not at the end of the header.
		this.position = dataPos;
	}

	/*
	 * Procura e posiciona na seção do arquivo requerida.
	 */
	@Override
	public final boolean search(ProprietaryStreamSearchOption option) {
		// Positions are not validated here. A bad table position only fails on the next read,
		// through readBuffer.
		boolean result = true;
		switch (option) {
		case SYSTEM_TABLE:
			setPosition(this.header.getSystemTablePos());
			break;
		case MODULE_TABLE:
			setPosition(this.header.getModuleTablePos());
			break;
		case DATABASE_TABLE:
			setPosition(this.header.getDatabaseTablePos());
			break;
		case ARTIFACT_TABLE:
			setPosition(this.header.getArtifactTablePos());
			break;
		case MOTIVE_CODES:
			setPosition(this.header.getMotiveCodeTablePos());
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	/**
	 * Lê o arquivo e retorna verdadeiro ou falso.
	 */
	@Override
	public final boolean readBool() {
		// Only the byte value 1 is true. Any other byte, such as 2 or 0xFF, reads as false.
		final byte result = this.readByte();
		if (ByteUtil.unsigned(result) == 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Lê o arquivo e retorna um caractere.
	 */
	@Override
	public final char readChar() {
		// The byte is sign-extended, so bytes above 0x7F become chars in the range 0xFF80 to
		// 0xFFFF, not 0x80 to 0xFF.
		return (char) this.readByte();
	}

	/**
	 * Lê o arquivo e retorna valor inteiro de tamanho 1.
	 */
	@Override
	public final byte readByte() {
		final byte[] result = new byte[1];
		this.readBuffer(result, 1);
		return result[0];
	}

	/**
	 * Lê o arquivo e retorna valor inteiro de tamanho 2.
	 */
	@Override
	public final short readWord() {
		final byte[] result = new byte[2];
		this.readBuffer(result, 2);
		return ByteUtil.asShort(result);
	}

	/**
	 * Lê o arquivo e retorna valor inteiro de tamanho 4.
	 */
	@Override
	public final int readInt() {
		final byte[] result = new byte[4];
		this.readBuffer(result, 4);
		return ByteUtil.asInt(result);
	}

	/**
	 * Lê o arquivo e retorna um valor inteiro baseado no tamanho do inteiro no
	 * cabeçalho do arquivo.
	 */
	@Override
	public final int readInt(ProprietaryDataSize dataSize) {
		// Reads ordinal + 1 bytes in little-endian order. For example, TWO_BYTES over 0x34 0x12
		// gives 0x1234. A four-byte value with the top bit set comes out negative.
		int result = 0;
		final int posTop = dataSize.ordinal(); // ProprietaryDataSize é igual a quantidade de bytes (1 a 4 respectivamente).
		for (byte pos = 0; ByteUtil.unsigned(pos) <= posTop; pos++) {
			result |= (ByteUtil.unsigned(this.readByte()) << (ByteUtil.unsigned(pos) * 8));
		}
		return result;
	}

	/**
	 * Lê o arquivo e retorna uma string baseado no tamanho do inteiro do
	 * cabeçalho do arquivo.
	 */
	@Override
	public final String readStr(ProprietaryDataSize headerSize) {
		final int len = this.readInt(headerSize);
		// The length prefix is checked against the remaining bytes before allocating, so a corrupt
		// length cannot create a huge array.
		if (len < 0 || len > size - position) {
			throw new ProprietaryStreamReadException("Tamanho excedido.");
		}
		final byte[] result = new byte[len];
		this.readBuffer(result, len);
		return ProprietaryUtil.byteArrayToString(result);
	}

	/**
	 * Lê o arquivo e retorna uma string com tamanho do inteiro fixo em 2 bytes.
	 */
	@Override
	public final String readStr() {
		return this.readStr(ProprietaryDataSize.TWO_BYTES);
	}

	/**
	 * Lê o arquivo e retorna uma data local.
	 */
	@Override
	public final LocalDate readDate() {
		// A stored 0 (empty date) passes through unchanged. Any other value is shifted by the
		// unsigned base date minus one, so a stored 1 equals the base date.
		int result = this.readInt(this.header.getDateSize());
		if (result > 0) {
			result += (ByteUtil.unsigned(this.header.getBaseDate()) - 1);
		}
		return DateTimeHelper.propDateToLocalDate(result);
	}

	/**
	 * Lê o arquivo e retorna uma hora local.
	 */
	@Override
	public final LocalTime readTime() {
		// The value is milliseconds since midnight. For example, 3723004 gives 01:02:03.004.
		// Values of 24 hours or more, or negative values, make LocalTime throw.
		final int time = this.readInt();
		final short mili = (short) (time % 1000);
		final short sec = (short) ((time / 1000) % 60);
		final short min = (short) ((time / 60000) % 60);
		final short hor = (short) (time / 3600000);
		return new LocalTime(hor, min, sec, mili);
	}

	/**
	 * Lê o arquivo e retorna a versão do módulo.
	 */
	@Override
	public final IModuleVersion readVersion() {
		// Stream order is major, minor, release, build, then the letter with a one-byte length
		// prefix, then the beta flag. Each number is truncated to short.
		final short environment = (short) this.readInt(this.header.getVersionMajMinSize());
		final short innovation = (short) this.readInt(this.header.getVersionMajMinSize());
		final short base = (short) this.readInt(this.header.getVersionReleaseSize());
		final short build = (short) this.readInt(this.header.getVersionBuildSize());
		final String letter = this.readStr(ProprietaryDataSize.ONE_BYTE);
		final boolean beta = this.readBool();
		return new ModuleVersion(environment, innovation, base, build, letter, beta);
	}

	@Override
	public final int readSystemCode() {
		return this.readInt(this.header.getSystemCodeSize());
	}

	@Override
	public final int readSystemPos() {
		return this.readInt(this.header.getSystemTableSize());
	}

	@Override
	public final int readModuleCode() {
		return this.readInt(this.header.getModuleCodeSize());
	}

	@Override
	public final int readModulePos() {
		return this.readInt(this.header.getModuleTableSize());
	}

	@Override
	public final int readDatabasePos() {
		return this.readInt(this.header.getDatabaseTableSize());
	}

	@Override
	public final int readArtifactPos() {
		return this.readInt(this.header.getArtifactTableSize());
	}

	@Override
	public final int readMotiveCodePos() {
		return this.readInt(this.header.getMotiveCodeTableSize());
	}

	@Override
	public final int readQuantity() {
		return this.readInt(this.header.getQuantitySize());
	}

	@Override
	public final int getSize() {
		return this.size;
	}

	@Override
	public final int getPosition() {
		return this.position;
	}

	@Override
	public final void setPosition(int position) {
		this.position = position;
	}
}
