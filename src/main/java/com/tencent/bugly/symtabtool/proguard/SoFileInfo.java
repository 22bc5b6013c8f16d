package com.tencent.bugly.symtabtool.proguard;

import net.fornwall.jelf.ElfException;
import net.fornwall.jelf.ElfFile;
import net.fornwall.jelf.ElfNoteSection;
import net.fornwall.jelf.ElfSection;

import java.io.File;
import java.io.IOException;

/**
 * Reads an SO file's identity: its GNU build-id (the UUID) and its Android ABI.
 */
public class SoFileInfo {

    /** The GNU build-id in lowercase hex, or null when the file has none or can't be read. */
    public static String getUuid(String path) {
        ElfFile elf = readElf(path);
        return elf == null ? null : getUuid(elf, path);
    }

    static String getUuid(ElfFile elf, String path) {
        try {
            ElfSection note = elf.firstSectionByName(".note.gnu.build-id");
            if (!(note instanceof ElfNoteSection)) {
                ElfLog.warn("No build-id in " + path);
                return null;
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : ((ElfNoteSection) note).descriptorBytes()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (ElfException e) {
            ElfLog.warn("Failed to read the build-id of " + path + ": " + e.getMessage());
            return null;
        }
    }

    /** The Android ABI of the ELF machine, or null when the file can't be read or isn't Android's. */
    public static String getArch(String path) {
        ElfFile elf = readElf(path);
        return elf == null ? null : getArch(elf, path);
    }

    static String getArch(ElfFile elf, String path) {
        switch (elf.e_machine) {
            case ElfFile.ARCH_ARM:
                return "armeabi";
            case ElfFile.ARCH_AARCH64:
                return "arm64-v8a";
            case ElfFile.ARCH_i386:
                return "x86";
            case ElfFile.ARCH_X86_64:
                return "x86_64";
            default:
                ElfLog.warn("Unknown ELF machine " + elf.e_machine + " in " + path);
                return null;
        }
    }

    static ElfFile readElf(String path) {
        try {
            return ElfFile.from(new File(path));
        } catch (IOException | ElfException e) {
            ElfLog.warn("Failed to read ELF file " + path + ": " + e.getMessage());
            return null;
        }
    }
}
