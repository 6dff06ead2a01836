/*
 * Receives the stored password, as loaded, once RuleRepository accepts it.
 */
package com.quabelix.proprietary.rule;

public interface IPasswordValidateListener
{
    void onSucess(String password);
}
