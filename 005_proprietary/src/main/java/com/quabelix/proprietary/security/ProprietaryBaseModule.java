package com.quabelix.proprietary.security;

import org.joda.time.Days;
import org.joda.time.LocalDate;

/**
 * This class represents a base module from a proprietary file.
 * This base module is for internal use only.
 */
abstract class ProprietaryBaseModule implements IProprietaryBaseModule {
	/**
	 * Dates start as DateTimeHelper.EMPTY_LOCAL_DATE, set in the constructor.
	 */
	private final IDateProvider dateProvider;
	private IProprietarySystem owner;
	private int code;
	private String name = "";
	private boolean active;
	private ProprietaryContractKind contractKind = ProprietaryContractKind.NORMAL;
	private LocalDate contractStartDate;
	private LocalDate contractValidityDate;
	private LocalDate invoicementStartDate;
	private LocalDate renegotiationDate;
	private IProprietaryMotiveCode motiveCode;

	/**
	 * Determine if the module is dynamic.
	 * Dynamic modules is not used in the calculation of the password.
	 */
	protected boolean isDynamic;

	/**
	 * Constructor.
	 * @param dateProvider service that supplies date information.
	 * @param owner the module owner.
	 */
	public ProprietaryBaseModule(final IDateProvider dateProvider,
	                             final IProprietarySystem owner) {
		this.dateProvider = dateProvider;
		// Registers this module with its owner before this constructor finishes. The owner must be
		// a ProprietarySystem, or the cast throws ClassCastException.
		this.owner = owner;
		((ProprietarySystem) owner).addModule(this);

		isDynamic = false;
		renegotiationDate = DateTimeHelper.EMPTY_LOCAL_DATE;
		contractStartDate = DateTimeHelper.EMPTY_LOCAL_DATE;
		contractValidityDate = DateTimeHelper.EMPTY_LOCAL_DATE;
		invoicementStartDate = DateTimeHelper.EMPTY_LOCAL_DATE;
	}

	/**
	 * Set the renegotiation date.
	 * @param date renegotiation date.
	 */
	public final void setRenegotiationDate(final LocalDate date) {
		renegotiationDate = date;
	}

	/* (non-Javadoc)
	 * @see com.quabelix.proprietary.security.IProprietaryBaseModule#isActive()
	 */
	@Override
	public final boolean isActive() {
		return active;
	}

	/**
	 * Copies the data of a source module into this module.
	 * @param source the module to be copied.
	 */
	protected void assign(final ProprietaryBaseModule source) {
		// Copies neither owner, isDynamic, invoicement start date nor renegotiation date. Those
		// keep this module's values.
		code = source.code;
		motiveCode = source.getMotiveCode();
		name = source.name;
		active = source.active;
		contractKind = source.contractKind;
		contractStartDate = source.contractStartDate;
		contractValidityDate = source.contractValidityDate;
	}

	/**
	 * Generates the data for password.
	 * This method is invoked ProprietaryBaseData.
	 * @see ProprietaryBaseData
	 * @return the data to be used to calculate password
	 */
	protected String genPasswordData() {
		// Owner code as 2 hex digits, module code as 4, the ByteUtil.ord value of active in
		// decimal, and the contract kind ordinal as 2 hex. For example, owner 1 and code 26 start
		// "01001A". Reordering ProprietaryContractKind changes every password.
		return String.format("%02X%04X%d%02X", owner.getCode(), code, ByteUtil
		                     .ord(active), contractKind.ordinal());
	}

	/* (non-Javadoc)
	 * @see com.quabelix.proprietary.security.IProprietaryBaseModule#isLUT()
	 */
	@Override
	public final boolean isLUT() {
		if (contractKind == ProprietaryContractKind.LUT) {
			return true;
		}

		return false;
	}

	/* (non-Javadoc)
	 * @see com.quabelix.proprietary.security.IProprietaryBaseModule#isEducational()
	 */
	@Override
	public final boolean isEducational() {
		if (contractKind == ProprietaryContractKind.EDU) {
			return true;
		}

		return false;
	}

	/* (non-Javadoc)
	 * @see com.quabelix.proprietary.security.IProprietaryBaseModule#isDemonstration()
	 */
	@Override
	public final boolean isDemonstration() {
		if (contractKind == ProprietaryContractKind.DEMO) {
			return true;
		}

		return false;
	}

	/* (non-Javadoc)
	 * @see com.quabelix.proprietary.security.IProprietaryBaseModule#isTest()
	 */
	@Override
	public final boolean isTest() {
		if (contractKind == ProprietaryContractKind.TEST) {
			return true;
		}

		return false;
	}

	/* (non-Javadoc)
	 * @see com.quabelix.proprietary.security.IProprietaryBaseModule#isImplantation()
	 */
	@Override
	public final boolean isImplantation() {
		// True when the kind is IMPLANTATION, or when today is before the invoicement start date,
		// whatever the kind.
		if ((contractKind != ProprietaryContractKind.IMPLANTATION)
		    && !dateProvider.now().isBefore(invoicementStartDate)) {
			return false;
		}

		return true;
	}

	/* (non-Javadoc)
	 * @see com.quabelix.proprietary.security.IProprietaryBaseModule#inEvaluationPeriod()
	 */
	@Override
	public final boolean inEvaluationPeriod() {
		// True only for implantation modules less than 60 days past the contract start. On day 59
		// after the start it is true; on day 60 it is false.
		if (isImplantation()
			&& contractStartDate.plusDays(ProprietaryBaseData.defaultEvaluationDays()).isAfter(dateProvider.now())) {
			return true;
		}

		return false;
	}

	/* (non-Javadoc)
	 * @see com.quabelix.proprietary.security.IProprietaryBaseModule#outOfDate()
	 */
	@Override
	public final boolean outOfDate() {
		// Compares by reference with the empty constant, so an equal but distinct LocalDate counts
		// as set. The validity day itself is not out of date.
		if ((contractValidityDate != DateTimeHelper.EMPTY_LOCAL_DATE)
		    && dateProvider.now().isAfter(contractValidityDate)) {
			return true;
		}

		return false;
	}

	/* (non-Javadoc)
	 * @see com.quabelix.proprietary.security.IProprietaryBaseModule#willExpire(int)
	 */
	@Override
	public final int willExpire(final int minDays) {
		if (contractValidityDate != DateTimeHelper.EMPTY_LOCAL_DATE) {
			// Days from today to the validity date, negative once it has passed. For example, a
			// validity date 10 days ahead gives 10.
			return Days.daysBetween(dateProvider.now(), contractValidityDate).getDays();
		}

		return -1;
	}

	/* (non-Javadoc)
	 * @see com.quabelix.proprietary.security.IProprietaryBaseModule#getContractKind()
	 */
	@Override
	public final ProprietaryContractKind getContractKind() {
		return contractKind;
	}

	/* (non-Javadoc)
	 * @see com.quabelix.proprietary.security.IProprietaryBaseModule#getOwner()
	 */
	@Override
	public final IProprietarySystem getOwner() {
		return owner;
	}

	/* (non-Javadoc)
	 * @see com.quabelix.proprietary.security.IProprietaryBaseModule#getCode()
	 */
	@Override
	public final int getCode() {
		return code;
	}

	/* (non-Javadoc)
	 * @see com.quabelix.proprietary.security.IProprietaryBaseModule#getMotiveCode()
	 */
	@Override
	public final IProprietaryMotiveCode getMotiveCode() {
		return motiveCode;
	}

	/* (non-Javadoc)
	 * @see com.quabelix.proprietary.security.IProprietaryBaseModule#getName()
	 */
	@Override
	public final String getName() {
		return name;
	}

	/* (non-Javadoc)
	 * @see com.quabelix.proprietary.security.IProprietaryBaseModule#getContractStartDate()
	 */
	@Override
	public final LocalDate getContractStartDate() {
		return contractStartDate;
	}

	/* (non-Javadoc)
	 * @see com.quabelix.proprietary.security.IProprietaryBaseModule#getContractValidityDate()
	 */
	@Override
	public final LocalDate getContractValidityDate() {
		return contractValidityDate;
	}

	/* (non-Javadoc)
	 * @see com.quabelix.proprietary.security.IProprietaryBaseModule#getInvoicementStartDate()
	 */
	@Override
	public final LocalDate getInvoicementStartDate() {
		return invoicementStartDate;
	}

	/* (non-Javadoc)
	 * @see com.quabelix.proprietary.security.IProprietaryBaseModule#getRenegotiationDate()
	 */
	@Override
	public final LocalDate getRenegotiationDate() {
		return renegotiationDate;
	}

	/* (non-Javadoc)
	 * @see com.quabelix.proprietary.security.IProprietaryBaseModule#isDynamic()
	 */
	@Override
	public final boolean isDynamic() {
		return isDynamic;
	}

	/**
	 * Set the code of the module.
	 * @param code code of the module
	 */
	public final void setCode(final int code) {
		this.code = code;
	}

	/**
	 * Set the name of the module.
	 * @param name name of the module
	 */
	public final void setName(final String name) {
		this.name = name;
	}

	/**
	 * Set the contract validity date of the module.
	 * @param date contract validity date
	 */
	public final void setContractValidityDate(final LocalDate date) {
		contractValidityDate = date;
	}

	/**
	 * Set the contract kind of the module.
	 * @param contractKind contract kind
	 */
	public final void setContractKind(final ProprietaryContractKind contractKind) {
		this.contractKind = contractKind;
	}

	/**
	 * Set if the module is active.
	 * @param active if the module is active
	 */
	final void setActive(final boolean active) {
		this.active = active;
	}

	/**
	 * Set the contract start date of the module.
	 * @param contractStartDate contract start date
	 */
	final void setContractStartDate(final LocalDate contractStartDate) {
		this.contractStartDate = contractStartDate;
	}

	/**
	 * Set the invoicement start date of the module.
	 * @param invoicementStartDate invoicement start date
	 */
	final void setInvoicementStartDate(final LocalDate invoicementStartDate) {
		this.invoicementStartDate = invoicementStartDate;
	}

	/**
	 * Set the motive code of the module.
	 * @param motiveCode motive code of the module.
	 */
	final void setMotiveCode(final IProprietaryMotiveCode motiveCode) {
		this.motiveCode = motiveCode;
	}
}
