/*
 * Applies licensing checks to a loaded IProprietaryData: the file's error code, age and expiry,
 * the stored password, and whether the running system and modules are present, active and within
 * contract. Each check throws an exception built by ProprietaryExceptionHelper or
 * ProprietaryInitializeException when it fails and returns normally otherwise. Most checks are
 * skipped entirely when the data marks a test instance. Today's date comes from the injected
 * IDateProvider. Three optional listeners, set after construction, decide about error codes,
 * receive the accepted password, and are told the days left before the validity date.
 */
package com.quabelix.proprietary.rule;

import br.com.quabelix.asas.rtpropsecurity.TPropSecurity;

import com.quabelix.proprietary.security.DateTimeHelper;
import com.quabelix.proprietary.security.IDateProvider;
import com.quabelix.proprietary.security.IProprietaryBaseModule;
import com.quabelix.proprietary.security.IProprietaryBaseSeniorModule;
import com.quabelix.proprietary.security.IProprietaryData;
import com.quabelix.proprietary.security.IProprietarySeniorWebModule;
import com.quabelix.proprietary.security.IProprietarySystem;
import com.quabelix.proprietary.security.ISystemInstanceInfo;
import com.quabelix.proprietary.security.ProprietaryBaseData;
import com.quabelix.proprietary.security.ProprietaryExceptionHelper;
import com.quabelix.proprietary.security.ProprietaryInitializeException;
import com.quabelix.proprietary.security.ProprietaryUtil;

import org.joda.time.Days;

public final class RuleRepository
{
    private final IProprietaryData data;
    private final IInstControl instControl;
    private final IDateProvider dateProvider;  
    /**
     * Optional listeners: each stays null until its setter is called, and a null listener is not
     * consulted.
     */
    private IFileValidateListener fileValidateListener;
    private IPasswordValidateListener passwordValidatedListener;
    private IValidateExpireListener validatedExpiredListener;    
    
    public RuleRepository(IProprietaryData data, IInstControl instControl, IDateProvider dateProvider)
    {
        this.data =  data;
        this.instControl = instControl;
        this.dateProvider = dateProvider;
    }    
    
    public void validateFile() 
    {	
        // A test instance bypasses every file check, the error code included.
        if (!data.isTestInstance())
        {
            verifyErrorCode();
            // The error code is checked first, then the generation date against the minimum from
            // ProprietaryBaseData, then expiry.
            if (data.getFileGenerationDate().isBefore(ProprietaryBaseData.minimalValidDate()))
            {
                throw ProprietaryExceptionHelper.fileIsTooOld();
            }

            // EMPTY_LOCAL_DATE marks data with no validity date and is compared by reference, so
            // only that constant instance turns off the expiry check; a validity date equal to
            // today is not before now, so it passes.
            if (data.getFileValidityDate()!=DateTimeHelper.EMPTY_LOCAL_DATE && data.getFileValidityDate().isBefore(dateProvider.now()))
            { 
                throw ProprietaryExceptionHelper.fileIsOutOfDate();	
            }
        }
    }
    private final void verifyErrorCode()
    {
        if (data.getErrorCode()!=0)
        {
            // When there is no listener, or the listener returns null, a nonzero code is tolerated
            // and validation goes on.
            String message = (fileValidateListener==null) ? null : fileValidateListener.onErrorCodeFound(data.getErrorCode());
            if (message!=null)
                throw ProprietaryExceptionHelper.errorCodeException(data.getErrorCode(), message);
        }        
    }
    public void validatePassword()
    {
        if (!data.isTestInstance())
        {
            // The success listener receives this loaded value, which is empty when nothing is
            // stored.
            String xStoredPassw = loadPassword();
            boolean result = data.isTestInstance() || validatePassword(xStoredPassw);
            if (result == false)
                throw ProprietaryExceptionHelper.invalidPassword();
            if (passwordValidatedListener!=null)
                passwordValidatedListener.onSucess(xStoredPassw);
        }   	
    }
    private String loadPassword()
    {
        String result;

        // An empty stored value skips decryption and gives an empty password, which then goes
        // through the same comparison.
        if (ProprietaryUtil.byteArrayToString(data.getStoredPassword()).equals(""))
            result = "";
        else
            result = ProprietaryUtil.byteArrayToString(
                TPropSecurity.decrypt(data.getStoredPassword(),instControl.getUniqueId().getBytes()));

        return result;
    } 
    private boolean validatePassword(String aPassword)
    {
        // The expected value is computed from the data itself, and both sides are unmasked before
        // TPropSecurity.validatePropPassword compares them.
        String compareToPassword = data.calculatePassword();
        return TPropSecurity.validatePropPassword(
            ProprietaryBaseData.unmaskPassword(aPassword).getBytes(),
            ProprietaryBaseData.unmaskPassword(compareToPassword).getBytes(), 	
                0L);
    }  
    public void validateHasCurrentSystem(IProprietarySystem system, ISystemInstanceInfo systemInstanceInfo)
    {
        // Only null is checked; the exception carries the module description and the customer code
        // and name for its message.
        if (system==null)
            throw ProprietaryInitializeException.systemNotFound(systemInstanceInfo.getPropModuleDescription(), data.getCustomerCode(),data.getCustomerName()); 
    }
    
    public void validateHasCurrentModule(IProprietaryBaseModule module, ISystemInstanceInfo systemInstanceInfo)
    {
        if (module==null)
            throw ProprietaryInitializeException.moduleNotFound(systemInstanceInfo.getPropModuleDescription(), data.getCustomerCode(),data.getCustomerName()); 
    }
    
    public void validateHasCurrentWebModule(IProprietarySeniorWebModule webModule, ISystemInstanceInfo systemInstanceInfo)
    {
        if (webModule==null)
            throw ProprietaryInitializeException.webModuleNotFound(systemInstanceInfo.getPropModuleDescription(), data.getCustomerCode(),data.getCustomerName()); 
    }     
    public void validateInactiveCurrentModule(ISystemInstanceInfo systemInstanceInfo, IProprietaryBaseSeniorModule module)
    {
        // The module decides from the running version whether it may execute; the last argument is
        // false here, while validateInactiveCurrentWebModule passes true.
        if (!data.isTestInstance() && !module.canExecute(systemInstanceInfo.getPropVersion()))
            throw ProprietaryExceptionHelper.inactiveModule(systemInstanceInfo.getPropModuleDescription(), data.getCustomerCode(), data.getCustomerName(),false);  
    }
    
    public void validateInactiveCurrentWebModule(ISystemInstanceInfo systemInstanceInfo, IProprietaryBaseSeniorModule module)
    {
        if (!data.isTestInstance() && !module.canExecute(systemInstanceInfo.getPropVersion()))
            throw ProprietaryExceptionHelper.inactiveModule(systemInstanceInfo.getPropModuleDescription(), data.getCustomerCode(), data.getCustomerName(),true);
    }    
    public void validateOutOfDateCurrentModule(IProprietaryBaseModule module)
    {
        // The module's own outOfDate decides; its contract date and today's date go into the
        // exception.
        if (!data.isTestInstance() && module.outOfDate())
            throw ProprietaryExceptionHelper.moduleIsOutOfDate(module.getContractValidityDate(),dateProvider.now());    	    	
    }
    public void validateOutOfDateCurrentWebModule(IProprietaryBaseModule webModule)
    {
        if (!data.isTestInstance() && webModule.outOfDate())
            throw ProprietaryExceptionHelper.moduleIsOutOfDate(webModule.getContractValidityDate(),dateProvider.now());    	    	
    }
    public void validateFileValidityDate()
    {
        if (!data.isTestInstance() && data.getFileValidityDate()!=DateTimeHelper.EMPTY_LOCAL_DATE)
        {
            // Days from today to the validity date: ten days ahead gives 10, today gives 0, and a
            // past date gives a negative number that is ignored here, since validateFile is the
            // check that rejects it.
            int diff = Days.daysBetween(dateProvider.now(), data.getFileValidityDate()).getDays();
            if (diff>=0 && validatedExpiredListener!=null)
                validatedExpiredListener.onExpiredFile(diff);
        }
    }
    /**
     * A setter may be called at any time; it replaces the previous listener, and null turns the
     * callback off.
     */
    public void setFileValidateListener(IFileValidateListener fileValidateListener)
    {
        this.fileValidateListener = fileValidateListener;
    }

    public void setPasswordListener(IPasswordValidateListener passwordValidatedListener)
    {
        this.passwordValidatedListener = passwordValidatedListener;
    }

    public void setValidateExpiredListener(IValidateExpireListener validatedExpiredListener)
    {
        this.validatedExpiredListener = validatedExpiredListener;
    }    
}
