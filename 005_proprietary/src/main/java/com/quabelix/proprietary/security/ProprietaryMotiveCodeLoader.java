/*
 * Reads the motive-code section, which holds a count, then that many offsets, then records each
 * holding a code, an exception-type ordinal and a string.
 */
package com.quabelix.proprietary.security;

final class ProprietaryMotiveCodeLoader
implements IProprietaryLoader<ProprietaryMotiveCodeControl> {
    @Override
    public ProprietaryMotiveCodeControl load(ProprietaryStreamReader reader) {
        final ProprietaryMotiveCodeControl control = new ProprietaryMotiveCodeControl();
        final int count = reader.readInt();
        final int[] index = new int[count];
        // carregar o index dentro da seção.
        for (int i = 0; i < count; i++) {
            index[i] = reader.readMotiveCodePos();
        }
        // iniciar aqui a leitura dos motivos.
        final int position = reader.getPosition();
        for (int i = 0; i < count; i++) {
            reader.setPosition(position + index[i]);
            final ProprietaryMotiveCode motive = control.newItem();
            motive.setCode(reader.readInt());
            // An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException.
            motive.setExceptionType(
                ProprietaryModuleExceptionType.values()[reader.readInt()]
            );
            motive.setDescription(reader.readStr());
        }
        return control;
    }
}
