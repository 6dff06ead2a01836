package com.quabelix.proprietary.security;

import br.com.quabelix.asas.rtpropsecurity.TPropSecurity;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

/**
 * This class represents a base data from a proprietary file.
 * One ProprietaryBaseData can have several ProprietarySystem which can have several ProprietaryModule.
 *
 */
public class ProprietaryBaseData implements IProprietaryBaseData {
	/**
	 * Both providers are fixed at construction. The four controls below are replaced wholesale by
	 * init() and by the loader through the package setters.
	 */
	private final IProprietaryDataProvider dataProvider;
	private final IDateProvider dateProvider;
	private ProprietarySystemControl systems;
	private ProprietaryDatabaseControl databases;
	private ProprietaryArtifactControl artifacts;
	private ProprietaryMotiveCodeControl motiveCodes;

	/**
	 * File data version.
	 */
	private int version;

	/**
	 * File unique identification.
	 */
	private byte[]	fileID = null;

	/**
	 * File generation date.
	 */
	private LocalDate fileGenerationDate = DateTimeHelper.EMPTY_LOCAL_DATE;

	/**
	 * File generation time.
	 */
	private LocalTime fileGenerationTime = DateTimeHelper.EMPTY_LOCAL_TIME;

	/**
	 * File validity date.
	 */
	private LocalDate fileValidityDate = DateTimeHelper.EMPTY_LOCAL_DATE;

	/**
	 * File need update date.
	 */
	private LocalDate fileNeedUpdateDate = DateTimeHelper.EMPTY_LOCAL_DATE;

	/**
	 * Determines if the file is just for test.
	 * A file just for test will just work in SeniorOffice.
	 */
	private boolean isFileToTest;

	/**
	 * Determines if the file is a demonstration.
	 */
	private boolean isDemonstration;

	/**
	 * Customer Id.
	 */
	private int customerCode;

	/**
	 * Customer Name.
	 */
	private String customerName = "";

	/**
	 * Password calculated.
	 */
	private byte[] calculatedPassword = null;

	/**
	 * Password stored in the file.
	 */
	private byte[] storedPassword = null;

	/**
	 * Position where the password is stored
	 * in the file stream.
	 */
	private int passwordPosition;

	/**
	 * Error Code present in the file.
	 */
	private int errorCode;

	/**
	 * Determines if the data in the file was changed.
	 */
	private boolean dataChanged;

	/**
	 * Determines if this is a test instance.
	 */
	private boolean isTestInstance;

	/**
	 * Determines if the contract is just for test.
	 */
	private boolean isTestContract;

	/**
	 * Responsible for reload the file, if necessary
	 */
	private AbstractProprietaryReloader reloader;

	/**
	 * Constructor.
	 * @param dataProvider file aplication provider
	 */
	public ProprietaryBaseData(final IProprietaryDataProvider dataProvider) {
		// A null reloader makes the other constructor build a default reloader bound to this
		// instance.
		this(dataProvider, null);
	}

	/**
	 * Constructor that accepts a custom reloader.
	 * When the reloader is null, a default one is created.
	 * @param dataProvider file aplication provider
	 * @param reloader the reloader to be used
	 */
	ProprietaryBaseData(final IProprietaryDataProvider dataProvider,
	                    final AbstractProprietaryReloader reloader) {
		this.dataProvider = dataProvider;
		dateProvider = dataProvider.getDateProvider();
		isTestInstance = dataProvider.isTestInstance();
		// The default reloader gets a back-reference to this object before it is stored. A
		// supplied reloader is used as given, with no back-reference set here.
		if (reloader == null) {
			final ProprietaryReloader propReloader = new ProprietaryReloader(dataProvider);
			propReloader.setPropData(this);
			this.reloader = propReloader;
		} else {
			this.reloader = reloader;
		}
		// init() is overridable and runs inside the constructor, so an override runs before any
		// subclass field initialisers.
		init();
	}

	/**
	 * This method will initialize the controls created in
	 * the constructor of this object.
	 */
	protected void init() {
		// Creates fresh empty controls and clears the cached password. The loader calls this at
		// the start of every load, so data from an earlier load never survives; a section missing
		// from the file keeps the empty control.
		systems = new ProprietarySystemControl(this);
		databases = new ProprietaryDatabaseControl();
		artifacts = new ProprietaryArtifactControl();
		motiveCodes = new ProprietaryMotiveCodeControl();
		resetCalculatedPassword();
	}

	/**
	 * Returns the application provider, which made the reading of the files.
	 * @return the data provider
	 */
	protected IProprietaryDataProvider getDataProvider() {
		return dataProvider;
	}

	/* (non-Javadoc)
	 * @see com.quabelix.proprietary.security.IProprietaryBaseData#calculatePassword()
	 */
	@Override
	public final String calculatePassword() {
		// Reload first, so a reload that replaces the controls is seen before the password input
		// is built.
		getReloader().reloadIfNeeded();

		// The cached value is reused until resetCalculatedPassword or init clears it. The setters
		// for dates, customer and controls do not clear it.
		if ((calculatedPassword == null)
		    || (ProprietaryUtil.byteArrayToString(calculatedPassword).equals(""))) {
			// The order of fields, the date patterns and the hex widths all feed the password, so
			// changing any of them changes the result for every file. For example, customerCode
			// 255 is appended as "000000FF".
			final StringBuilder data = new StringBuilder();
			data.append(new StringBuilder(fileGenerationDate.toString("yyyyMMdd"))
					.append(fileGenerationTime.toString("HHmmss")).toString());
			data.append(customerName);
			data.append(String.format("%08X", customerCode));
			data.append(fileValidityDate.toString("yyyyMMdd"));
			data.append(fileNeedUpdateDate.toString("yyyyMMdd"));

			// System count as 4 hex digits, minus the value ByteUtil.ord gives for hasDynamicItem.
			// For example, 3 systems and a flag value of 1 give "0002". Systems with code 0 are
			// still counted here.
			data.append(String.format("%04X", systems.getCount() - ByteUtil.ord(systems.hasDynamicItem())));

			for (int i = 0, stop = systems.getCount() - 1; i <= stop; i++) {
				final ProprietarySystem system = systems.getItem(i);

				// A system with code 0 adds neither its own data nor its modules' data.
				if (system.getCode() != 0) {
					data.append(system.genPasswordData());
					for (int j = 0, jStop = system.getCount() - 1; j <= jStop; j++) {
						final ProprietaryBaseModule module =
						    (ProprietaryBaseModule) system.getItem(j);

						// Dynamic modules are left out of the password input.
						if (!module.isDynamic()) {
							data.append(module.genPasswordData());
						}
					}
				}
			}

			// The generated bytes are turned into a string and masked, so the cached value carries
			// dashes. unmaskPassword removes them.
			calculatedPassword =
			    TPropSecurity.generatePropPassword(data.toString().getBytes(ProprietaryUtil.CHARSET), 0L);
			calculatedPassword =
			    maskPassword(ProprietaryUtil.byteArrayToString(calculatedPassword)).getBytes();
		}

		return ProprietaryUtil.byteArrayToString(calculatedPassword);
	}

	/**
	 * Sets a flag to indicate that it is necessary to recalculate this
	 * proprietary password.
	 */
	final void resetCalculatedPassword() {
		calculatedPassword = null;
	}

	/* (non-Javadoc)
	 * @see com.quabelix.proprietary.security.IProprietaryBaseData#getStoredPassword()
	 */
	@Override
	public byte[] getStoredPassword() {
		getReloader().reloadIfNeeded();

		// Returns a copy, so callers cannot alter the stored bytes. If no stored password has been
		// set, clone() throws NullPointerException.
		return storedPassword.clone();
	}

	/**
	 * Transform a password like
	 * "CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCC" To
	 * "CCCCCCCC-CCCCCCCC-CCCCCCCC-CCCCCCCC-CCCCCCCC"
	 * @param password Password to be masked
	 * @return The password masked
	 */
	public static String maskPassword(final String password) {
		final StringBuilder result = new StringBuilder(password);
		for (int i = 4; i >= 1; i--) {
			// Inserting from the highest offset down keeps each lower offset pointing at an
			// original character. A 40-character input becomes 44 characters, with dashes at
			// indexes 8, 17, 26 and 35. An input shorter than 32 characters throws
			// StringIndexOutOfBoundsException.
			result.insert(i * 8, '-');
		}
		return result.toString();
	}

	/**
	 * Transform a password like
	 * "CCCCCCCC-CCCCCCCC-CCCCCCCC-CCCCCCCC-CCCCCCCC" To
	 * "CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCC"
	 * @param password Password to be unmasked
	 * @return The password unmasked
	 */
	public static String unmaskPassword(final String password) {
		// Removes every dash, not only those at the masked positions.
		return password.replace("-", "");
	}

	/**
	 * Numbers of days to be evaluated.
	 * @return The default number of days
	 */
	public static int defaultEvaluationDays() {
		// Used by ProprietaryBaseModule.inEvaluationPeriod as the length of the evaluation window.
		return 60;
	}

	/**
	 * Numbers of days to be valid.
	 * @return The default number of days
	 */
	public static int defaultValidDays() {
		return 365;
	}

	/**
	 * Returns the minimum valid file date of contract.
	 * @return The minimum date
	 */
	public static LocalDate minimalValidDate() {
		return new LocalDate(2013, 3, 8);
	}

	/**
	 * Returns the position which the password is stored.
	 * @return The password position
	 */
	protected final int getPasswordPosition() {
		return this.passwordPosition;
	}

	/**
	 * Each public getter from here on calls reloadIfNeeded first. A read can therefore replace the
	 * controls that an earlier call returned.
	 */
	@Override
	public final int getVersion() {
		getReloader().reloadIfNeeded();

		return version;
	}

	@Override
	public final String getFileId() {
		getReloader().reloadIfNeeded();

		return ProprietaryUtil.byteArrayToString(fileID);
	}

	/**
	 * Return the file id as a byte array.
	 * @return The file id as a byte array.
	 */
	public final byte[] getFileIdAsByteArray() {
		// Does not reload. The loader calls this during a load, right after setFileID, to get the
		// decryption key. It throws NullPointerException before setFileID has run.
		return fileID.clone();
	}

	@Override
	public final LocalDate getFileGenerationDate() {
		getReloader().reloadIfNeeded();

		return fileGenerationDate;
	}

	@Override
	public final LocalTime getFileGenerationTime() {
		getReloader().reloadIfNeeded();

		return fileGenerationTime;
	}

	@Override
	public final LocalDate getFileValidityDate() {
		getReloader().reloadIfNeeded();

		return fileValidityDate;
	}

	@Override
	public final LocalDate getFileNeedUpdateDate() {
		getReloader().reloadIfNeeded();

		return fileNeedUpdateDate;
	}

	@Override
	public final boolean isFileToTest() {
		getReloader().reloadIfNeeded();

		return isFileToTest;
	}

	@Override
	public final boolean isDemonstration() {
		getReloader().reloadIfNeeded();

		return isDemonstration;
	}

	@Override
	public final boolean isTestContract() {
		getReloader().reloadIfNeeded();

		return isTestContract;
	}

	@Override
	public final int getCustomerCode() {
		getReloader().reloadIfNeeded();

		return customerCode;
	}

	@Override
	public final String getCustomerName() {
		getReloader().reloadIfNeeded();

		return customerName;
	}

	@Override
	public final ProprietarySystemControl getSystems() {
		getReloader().reloadIfNeeded();

		return systems;
	}

	@Override
	public final ProprietaryDatabaseControl getDatabases() {
		getReloader().reloadIfNeeded();

		return databases;
	}

	@Override
	public final ProprietaryArtifactControl getArtifacts() {
		getReloader().reloadIfNeeded();

		return artifacts;
	}

	@Override
	public final int getErrorCode() {
		getReloader().reloadIfNeeded();

		return errorCode;
	}

	@Override
	public final boolean isDataChanged() {
		getReloader().reloadIfNeeded();

		return dataChanged;
	}

	@Override
	public final boolean isTestInstance() {
		getReloader().reloadIfNeeded();

		return isTestInstance;
	}

	@Override
	public final IProprietaryMotiveCodeControl getMotiveCodes() {
		getReloader().reloadIfNeeded();

		return motiveCodes;
	}

	/**
	 * Return the service that supplies date information.
	 * @return The service that supplies date information
	 */
	final IDateProvider getDateProvider() {
		return dateProvider;
	}

	/**
	 * Set the file generation date.
	 * @param fileGenerationDate The file generation date.
	 */
	final void setFileGenerationDate(final LocalDate fileGenerationDate) {
		this.fileGenerationDate = fileGenerationDate;
	}

	/**
	 * Sets the file generation time.
	 * @param fileGenerationTime The file generation time.
	 */
	final void setFileGenerationTime(final LocalTime fileGenerationTime) {
		this.fileGenerationTime = fileGenerationTime;
	}

	/**
	 * Sets the file validity date.
	 * @param fileValidityDate The file validity date.
	 */
	final void setFileValidityDate(final LocalDate fileValidityDate) {
		this.fileValidityDate = fileValidityDate;
	}

	/**
	 * Sets the file nedd update date.
	 * @param fileNeedUpdateDate The file nedd update date.
	 */
	final void setFileNeedUpdateDate(final LocalDate fileNeedUpdateDate) {
		this.fileNeedUpdateDate = fileNeedUpdateDate;
	}

	/**
	 * Sets if the file is just for test.
	 * @param isFileToTest If the file is just for test.
	 */
	final void setFileToTest(final boolean isFileToTest) {
		this.isFileToTest = isFileToTest;
	}

	/**
	 * Sets the customer code.
	 * @param customerCode The customer code.
	 */
	final void setCustomerCode(final int customerCode) {
		this.customerCode = customerCode;
	}

	/**
	 * Sets the customer name.
	 * @param customerName The customer name.
	 */
	final void setCustomerName(final String customerName) {
		this.customerName = customerName;
	}

	/**
	 * Sets the version number of this file.
	 * @param version The version number
	 */
	final void setVersion(final int version) {
		this.version = version;
	}

	/**
	 * Sets the demonstration flag of this file.
	 * @param isDemonstration If its a demonstration file.
	 */
	final void setDemonstration(final boolean isDemonstration) {
		this.isDemonstration = isDemonstration;
	}

	/**
	 * Sets the test contract flag.
	 * @param isTestContract If the contract is just for test.
	 */
	final void setTestContract(final boolean isTestContract) {
		this.isTestContract = isTestContract;
	}

	/**
	 * Sets the file id.
	 * @param fileID The file ID.
	 */
	final void setFileID(final byte[] fileID) {
		this.fileID = fileID;
	}

	/**
	 * Set ProprietarySystemControl.
	 * @param systems ProprietarySystemControl.
	 */
	final void setSystems(final ProprietarySystemControl systems) {
		this.systems = systems;
	}

	/**
	 * Set ProprietaryDatabaseControl.
	 * @param databases ProprietaryDatabaseControl.
	 */
	final void setDatabases(final ProprietaryDatabaseControl databases) {
		this.databases = databases;
	}

	/**
	 * Set ProprietaryArtifactControl.
	 * @param artifacts ProprietaryArtifactControl.
	 */
	final void setArtifacts(final ProprietaryArtifactControl artifacts) {
		this.artifacts = artifacts;
	}

	/**
	 * Set ProprietaryMotiveCodeControl.
	 * @param motiveCodes ProprietaryMotiveCodeControl.
	 */
	final void setMotiveCodes(final ProprietaryMotiveCodeControl motiveCodes) {
		this.motiveCodes = motiveCodes;
	}

	/**
	 * Set the password position.
	 * @param passwordPosition The password position.
	 */
	void setPasswordPosition(final int passwordPosition) {
		this.passwordPosition = passwordPosition;
	}

	/**
	 * Set stored password as a byte array.
	 * @param storedPassword The stored password.
	 */
	void setStoredPassword(final byte[] storedPassword) {
		// The array is kept without copying. getStoredPassword hands out clones.
		this.storedPassword = storedPassword;
	}

	/**
	 * Set stored password by encrypting the given password.
	 * @param password The password.
	 * @param key The encrypt key.
	 */
	void setStoredPassword(final String password, final String key) {
		// Both strings are converted with the platform default charset.
		this.storedPassword =
		    TPropSecurity.encrypt(password.getBytes(), key.getBytes());
	}

	/**
	 * Set the dataChanged flag.
	 * @param dataChanged The dataChanged flag.
	 */
	void setDataChanged(final boolean dataChanged) {
		this.dataChanged = dataChanged;
	}

	/**
	 * Sets the error code.
	 * @param errorCode The error code.
	 */
	void setErrorCode(final int errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * Returns the file reloader object.
	 * @return The file reloader object
	 */
	AbstractProprietaryReloader getReloader() {
		// Does not trigger a reload itself. The getters above call it to do so.
		return reloader;
	}
}
