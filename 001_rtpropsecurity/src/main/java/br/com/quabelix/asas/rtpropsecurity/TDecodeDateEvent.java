/*
 * Callback that turns an encoded date into year, month and day.
 */
package br.com.quabelix.asas.rtpropsecurity;

public interface TDecodeDateEvent {
	public short[] run(long date);
}
