/*
 * Told how many days, zero or more, remain until the data's validity date.
 */
package com.quabelix.proprietary.rule;

public interface IValidateExpireListener
{
    void onExpiredFile(int remainingDays);
}
