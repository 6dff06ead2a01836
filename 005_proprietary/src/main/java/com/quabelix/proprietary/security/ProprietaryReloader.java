package com.quabelix.proprietary.security;

import com.quabelix.proprietary.io.IStreamHandler;
import com.quabelix.proprietary.io.Stream;

final class ProprietaryReloader
extends AbstractProprietaryReloader {
    private final IProprietaryDataProvider propDataProvider;
    private ProprietaryBaseData propData;
    private long lastModified = Long.MIN_VALUE;
    private final IStreamHandler handler;

    /**
     * This first stream is opened only to obtain its handler, which later reports the file's
     * modification time.
     */
    ProprietaryReloader(IProprietaryDataProvider aPropDataProvider) {
        propDataProvider = aPropDataProvider;
        // criar a primeira Stream para extrair o IStreamHandler.
        final Stream stream = aPropDataProvider.newStream();
        handler = stream.getHandler();
        stream.close();
    }

    public void setPropData(ProprietaryBaseData aPropData) {
        propData = aPropData;
    }

    @Override
    public boolean needReload() {   
        // Reload is needed when nothing has been loaded yet (MIN_VALUE), when the time has
        // changed, or when the handler reports 0, which cannot be trusted.
        final long actualLastModified = handler.lastModified();
        // caso o sistema de arquivos não identifique corretamente a modificação,
        // então deve-se considerar que o arquivo algum dia foi modificado.
        return actualLastModified != 0L
        && lastModified == actualLastModified
        ? false : true;
    }

    @Override
    public void reload() {
        // The time is taken before reading, so a change made during the read triggers another
        // reload. setPropData must be called first. Only a ProprietaryData has extended data.
        lastModified = handler.lastModified();
        final ProprietaryBaseDataLoader dataLoader = propData instanceof ProprietaryData
            ? new ProprietaryDataLoader() : new ProprietaryBaseDataLoader();

        final Stream stream = propDataProvider.newStream();
        try {
            dataLoader.loadFromStream(stream, propData, propDataProvider);
        } finally {
            stream.close();
        }
    }
}
