/*
 * Ordered list of motive codes, filled by the loader through newItem and read by callers by index
 * or by code.
 */
package com.quabelix.proprietary.security;

import java.util.ArrayList;
import java.util.List;

/**
 * Representa a lista de códigos de motivo.
 */
public class ProprietaryMotiveCodeControl
implements IProprietaryMotiveCodeControl {
    
    private List<ProprietaryMotiveCode> items = new ArrayList<ProprietaryMotiveCode>();

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public final IProprietaryMotiveCode getItem(int index) {
        // An index outside 0..getCount()-1 throws IndexOutOfBoundsException from the list.
        return items.get(index);
    }

    /**
     * Returns the concrete type so the loader can reach the package-private setters; the item is
     * already in the list before its fields are set.
     */
    @Override
    public final ProprietaryMotiveCode newItem() {
        final ProprietaryMotiveCode result = new ProprietaryMotiveCode();
        items.add(result);
        return result;
    }

    /**
     * Linear scan: with duplicate codes the earliest added item wins, and no match returns null.
     */
    @Override
    public final IProprietaryMotiveCode getItemByCode(int code) {
        for (final ProprietaryMotiveCode item : items) {
            if (item.getCode() == code) {
                return item;
            }
        }
        return null;
    }
}
