/*
 * Read view of the loaded proprietary file: version, file id, generation date and time, validity
 * and need-update dates, test and demonstration flags, customer code and name, and the collections
 * of systems, databases, artifacts and motive codes. It also has an error code, a changed-data
 * flag and a computed and a stored password.
 */
package com.quabelix.proprietary.security;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

public interface IProprietaryBaseData {
	String calculatePassword();

	byte[] getStoredPassword();

	int getVersion();

	String getFileId();

	LocalDate getFileGenerationDate();

	LocalTime getFileGenerationTime();

	LocalDate getFileValidityDate();

	LocalDate getFileNeedUpdateDate();

	boolean isFileToTest();

	boolean isDemonstration();

	boolean isTestContract();

	int getCustomerCode();

	String getCustomerName();

	IProprietarySystemControl getSystems();

	IProprietaryDatabaseControl getDatabases();

	IProprietaryArtifactControl getArtifacts();

	IProprietaryMotiveCodeControl getMotiveCodes();

	int getErrorCode();

	boolean isDataChanged();

	boolean isTestInstance();
}
