/*
 * Callback that encodes year, month and day into a long date.
 */
package br.com.quabelix.asas.rtpropsecurity;

public interface TEncodeDateEvent {
	public long run(short year, short month, short day);
}
