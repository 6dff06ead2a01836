package com.quabelix.proprietary.security;

import com.quabelix.proprietary.io.Stream;

import org.apache.commons.lang.mutable.MutableInt;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.LocalTime;

/**
 * Implementa uma estrutura de dados para o sistema de prote??o de propriet?rio (regi?o VRS).<br>
 * Esta estrutura implementa a funcionadade de comparac?o entre dados propriet?rios.
 */
public final class ProprietaryComparableData extends ProprietaryBaseData
{
	/**Indica se o nome do arquivo de propriet?rio ? v?lido.*/
	private boolean isHeaderValid;
	
	private boolean isHeaderLoaded;
	
	public ProprietaryComparableData(IProprietaryDataProvider aDataProvider)
	{
		super(aDataProvider);
	}
	
	ProprietaryComparableData(IProprietaryDataProvider aDataProvider, AbstractProprietaryReloader aReloader)
	{
		super(aDataProvider, aReloader);
		this.isHeaderLoaded = false;		
	}
	
	/**
	 * Loads the headers of both sides before comparing. A prop that is not a
	 * ProprietaryComparableData is used with whatever values it already holds.
	 */
	private final void needLoadHeaders(IProprietaryBaseData propToCompare)
	{
		doLoadHeader();
		if (propToCompare instanceof ProprietaryComparableData)
			((ProprietaryComparableData)propToCompare).doLoadHeader();
	}
	
	protected final void doLoadHeader()
	{		
		// Runs at most once per instance. The flag is set before reading, so a failed load is not
		// retried and isHeaderValid stays false.
		if (!this.isHeaderLoaded)
		{
			this.isHeaderLoaded = true;
			try
			{
				Stream file = this.getDataProvider().newStream();			
				try
				{				
					// dataPos and dataSize are filled by loadStreamHeader but not used here; only
					// the header fields matter for comparison.
					MutableInt dataPos = new MutableInt(); // posição do início de dados no arquivo!
					MutableInt dataSize = new MutableInt();
					ProprietaryBaseDataLoader.loadStreamHeader(file, this, this.getDataProvider(), dataPos, dataSize);
					// Overwrites customer code, generation date and generation time with the
					// values decoded from the file id. The header is valid only if the id decodes.
					this.isHeaderValid = decomposeFileId(this.getFileId(), this);
				}
				finally
				{
					file.close();
				}
			}
			catch(Throwable e)
			{
				this.isHeaderValid = false;
			}
		}
	}
	
	/**
	 * Retorna se o cabe?alho do arquivo de propriet?rio ? v?lido.<br>
	 * Esta fun??o verifica se a regi?o VRS do arquivo de propriet?rio ? v?lida e se os campos presentes nele s?o consistentes.
	 * @return Retorna <i>true</i> se o cabe?alho do arquivo de propriet?rio e v?lido.
	 */
	public final boolean isHeaderValid()
	{
		boolean result;
		try
		{
			doLoadHeader();
			result = this.isHeaderValid;
		}
		catch(Throwable e)
		{				
			result = false;
		}
		return result;
	}
	
	/**
	 * Verifica se o arquivo de propriet?rio ? igual ao par?metro <i>prop</i> que foi passado.
	 * @param prop Dados de propriet?rio utilizados para a compara??o.
	 * @return Retorna se o arquivo de propriet?rio ? igual ao par?metro <i>prop</i>.
	 */
	public final boolean equalsTo(IProprietaryBaseData prop)
	{
		boolean result;
		
		// Only this object's header must be valid. The file id of prop is compared as loaded,
		// whether or not its own header decoded.
		needLoadHeaders(prop);
		
		if (this.isHeaderValid && (this.getFileId().equals(prop.getFileId())))
			result = true;
		else
			result = false;
		return result;	
	}
	
	/**
	 * Verifica se o arquivo de propriet?rio tem data/hora de gera??o maior que o par?metro <i>prop</i>.
	 * @param prop Dados de propriet?rio utilizados para a compara??o.
	 * @return Retorna se o arquivo de propriet?rio ? mais recente que o par?metro <i>prop</i>.
	 */
	public final boolean newerThan(IProprietaryBaseData prop)
	{
		boolean result;
		
		// The comparison is strictly after, so equal generation timestamps return false.
		needLoadHeaders(prop);		
		
		if (this.isHeaderValid && (this.getFileGenerationDate().toLocalDateTime(this.getFileGenerationTime()).isAfter(
				prop.getFileGenerationDate().toLocalDateTime(prop.getFileGenerationTime()))))
		{
			result = true;
		}
		else
			result = false;
		return result;
	}
	
	/**
	 * Verifica se o arquivo de propriet?rio ? do mesmo cliente do par?metro <i>prop</i>.
	 * @param prop Dados de propriet?rio utilizados para a compara??o.
	 * @return Retorna se o arquivo de propriet?rio ? do mesmo cliente do par?metro <i>prop</i>.
	 */
	public final boolean sameCustomer(IProprietaryBaseData prop)
	{
		// Header validity is not checked here, so two headers that failed to decode compare
		// whatever customer codes they hold.
		needLoadHeaders(prop);
		if (this.getCustomerCode() == prop.getCustomerCode())
			return true;
		else
			return false;
	}
	
	/**
	 * Retorna o identificador de um arquivo de propriet?rio.
	 * @param customerCode C?digo do cliente.
	 * @param dateTime Data/hora de gera??o do arquivo de propriet?rio.
	 * @return Identificador do arquivo de propriet?rio.
	 */
	public static final String composeFileId(int customerCode, LocalDateTime dateTime)
	{
		// Always 8 hex digits, since an int fits in 8 and a negative code is written in two's
		// complement. For example, 255 becomes "000000FF".
		String shex = String.format("%08X", customerCode);
		String stime = dateTime.toString("yyyyMMddHHmmssSSS");
		// Interleaves the 8 hex digits with the 17 time digits into a 25-character id.
		// decomposeFileId reads the same positions back, so both methods must change together.
		return ("" +
				shex.charAt(0) +
				stime.charAt(11) +
				stime.charAt(2) +
				stime.charAt(13) +
				shex.charAt(4) +
				stime.charAt(15) +
				stime.charAt(6) +
				stime.charAt(8) +
				stime.charAt(0) +				
				shex.charAt(1) +
				stime.charAt(12) +
				shex.charAt(3) +
				stime.charAt(4) +
				shex.charAt(5) +
				stime.charAt(16) +
				shex.charAt(7) +
				stime.charAt(10) +
				stime.charAt(1) +				
				shex.charAt(2) +
				stime.charAt(3) +
				stime.charAt(14) +
				stime.charAt(5) +
				shex.charAt(6) +
				stime.charAt(7) +
				stime.charAt(9));
	}	
	
	static final boolean decomposeFileId(String id, ProprietaryBaseData propData)
	{
		// Any id that is not exactly 25 characters is rejected without touching propData.
		boolean result = id.length() == 25;
		if (result) 
		{
			try
			{
				String shex = "" +
					id.charAt(0) +
					id.charAt(9) +
					id.charAt(18) +
					id.charAt(11) +
					id.charAt(4) +
					id.charAt(13) +
					id.charAt(22) +
					id.charAt(15);
				// These are time-string positions 0-3. Month is 4-5, day 6-7, hour 8-9, minute
				// 10-11, second 12-13 and millisecond 14-16.
				short year = (short) Integer.parseInt("" + id.charAt(8) + id.charAt(17) + id.charAt(2) + id.charAt(19));
				short month = (short) Integer.parseInt("" + id.charAt(12) + id.charAt(21));
				short day = (short) Integer.parseInt("" + id.charAt(6) + id.charAt(23));
				short hour = (short) Integer.parseInt("" + id.charAt(7) + id.charAt(24));
				short min = (short) Integer.parseInt("" + id.charAt(16) + id.charAt(1));
				short sec = (short) Integer.parseInt("" + id.charAt(10) + id.charAt(3));
				short mil = (short) Integer.parseInt("" + id.charAt(20) + id.charAt(5) + id.charAt(14));
				// The setters run only after every field parses. A non-numeric character or an
				// impossible date throws, the result is false, and later setters are skipped.
				propData.setCustomerCode(ProprietaryUtil.hexaToInt(shex));			
				propData.setFileGenerationDate(new LocalDate(year, month, day));
				propData.setFileGenerationTime(new LocalTime(hour, min, sec, mil));
				result = true;
			}
			catch(Throwable e)
			{
				result = false;
			}			
		}
		return result;
	}

	protected final boolean getIsHeaderValid() { return this.isHeaderValid; }

	boolean isHeaderLoaded() { return this.isHeaderLoaded; }	
}
