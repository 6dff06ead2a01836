/*
 * Checks that getResource maps each constant's key back to that constant and that getProvedores
 * lists all constants in declaration order. Keys with no constant throw a RuntimeException whose
 * message starts with the key.
 */
package com.quabelix.auth.enumerations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;

public class EAuthProviderTest {

	@Test
	public void resourceByKeyAndProvidersInOrder() {
		for (EAuthProvider provider : EAuthProvider.values()) {
			assertEquals(provider, EAuthProvider.getResource(provider.getKey()));
		}
		// Key 10 resolves to HCM.
		assertEquals(EAuthProvider.HCM, EAuthProvider.getResource(10));
		assertEquals(Arrays.asList(EAuthProvider.values()), EAuthProvider.getProvedores());
	}

	@Test
	public void unknownKeysAreRefused() {
		// 0, 6, 9 and 11 have no constant. Each must raise "<key> não é um identificador valido".
		for (int key : new int[] { 0, 6, 9, 11 }) {
			try {
				EAuthProvider.getResource(key);
				fail("key " + key);
			} catch (RuntimeException e) {
				assertEquals(key + " não é um identificador valido", e.getMessage());
			}
		}
	}
}
