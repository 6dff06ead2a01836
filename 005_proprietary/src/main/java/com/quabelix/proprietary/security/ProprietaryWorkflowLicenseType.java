/*
 * Two workflow licence kinds. ProprietaryWorkflow.genPasswordData writes their ordinals, so their
 * order matters.
 */
package com.quabelix.proprietary.security;

public enum ProprietaryWorkflowLicenseType {
  RUNTIME, DEVELOPER
}
