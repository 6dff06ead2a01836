/*
 * MapKey must compare by value and by position. A new (7, 2) finds the entry stored under another
 * (7, 2), while the swapped (2, 7) or a changed second value (7, 3) finds nothing.
 */
package com.quabelix.auth.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class MapKeyTest {

	@Test
	public void keysWithTheSameValuesFindTheSameEntry() {
		Map<MapKey, String> map = new HashMap<MapKey, String>();
		map.put(new MapKey(7, 2), "inquilino 7, provedor 2");
		assertEquals("inquilino 7, provedor 2", map.get(new MapKey(7, 2)));
		assertNull(map.get(new MapKey(2, 7)));
		assertNull(map.get(new MapKey(7, 3)));
	}
}
