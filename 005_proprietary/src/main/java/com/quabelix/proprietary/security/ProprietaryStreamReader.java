/*
 * Cursor over the proprietary data stream. Typed reads consume values at the current position.
 * getPosition and setPosition let loaders jump to offsets taken from index tables.
 */
package com.quabelix.proprietary.security;

import com.quabelix.proprietary.rule.IModuleVersion;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

public interface ProprietaryStreamReader {
    void loadHeader();
    boolean search(ProprietaryStreamSearchOption searchOption);
    boolean readBool();
    char readChar();
    byte readByte();
    short readWord();
    int readInt();
    int readInt(ProprietaryDataSize size);
    String readStr(ProprietaryDataSize size);
    String readStr();
    LocalDate readDate();
    LocalTime readTime();
    IModuleVersion readVersion();
    int readSystemCode();
    int readSystemPos();
    int readModuleCode();
    int readModulePos();
    int readDatabasePos();
    int readArtifactPos();
    int readMotiveCodePos();
    int readQuantity();

    int getSize();
    int getPosition();
    /**
     * Loaders pair this with getPosition to follow relative offsets, as the motive-code loader
     * does.
     */
    void setPosition(int value);
}
