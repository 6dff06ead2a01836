/*
 * Template for reloaders: reloadIfNeeded calls reload only when needReload says so, under the
 * instance lock.
 */
package com.quabelix.proprietary.security;

abstract class AbstractProprietaryReloader {
	final synchronized void reloadIfNeeded() {
		if (this.needReload()) {
			this.reload();
		}

	}

	abstract boolean needReload();

	abstract void reload();
}
