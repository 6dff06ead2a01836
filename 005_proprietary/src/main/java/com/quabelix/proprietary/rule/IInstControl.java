/*
 * Supplies the unique id whose bytes RuleRepository passes when decrypting the stored password.
 */
package com.quabelix.proprietary.rule;

public interface IInstControl
{
    String getUniqueId();
}
