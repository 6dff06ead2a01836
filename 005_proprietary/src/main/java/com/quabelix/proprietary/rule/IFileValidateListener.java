/*
 * Maps a nonzero data error code to a message; a non-null message makes RuleRepository throw.
 */
package com.quabelix.proprietary.rule;

public interface IFileValidateListener
{
    String onErrorCodeFound(int errorCode);
}
