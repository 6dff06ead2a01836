/*
 * Runs one SQL script from the test classpath against a local MySQL database using MyBatis
 * ScriptRunner, opening a new JDBC connection on each call. insert and delete take the same path
 * and differ only in the ScriptType passed in.
 */
package com.quabelix.auth.jpa.service.sql;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.Reader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.ibatis.jdbc.ScriptRunner;

public abstract class RunSqlScript {

	public static void insert(ScriptType type) throws SQLException {
		// getSystemResource returns null when the path is not on the classpath, so a missing
		// script fails here with NullPointerException, not SQLException.
		String pathScript = ClassLoader.getSystemResource(type.getPath()).getPath();
		runSQL(pathScript);
	}

	public static void delete(ScriptType type) throws SQLException {
		String pathScript = ClassLoader.getSystemResource(type.getPath()).getPath();
		runSQL(pathScript);
	}

	private final static void runSQL(String pathScript) throws SQLException {
		Connection con = DriverManager.getConnection("jdbc:mysql://localhost:3306/seniormobile", "root", "CHANGE_ME");
		Reader reader = null;
		ScriptRunner sr = null;
		try {
			sr = new ScriptRunner(con);
			// With stop-on-error set, the first failing statement ends the run, and the catch
			// wraps its cause in a SQLException that names the script path.
			sr.setStopOnError(true);
			reader = new BufferedReader(new FileReader(pathScript));
			sr.runScript(reader);
		} catch (Exception ex) {
			throw new SQLException("Failed to Execute " + pathScript + " The error is " + ex.getMessage(), ex);
		} finally {
			try {
				con.close();
				if (reader != null) {
					reader.close();
				}
				if (sr != null) {
					sr.closeConnection();
				}
			} catch (Exception e) {
			}
		}
	}
}
