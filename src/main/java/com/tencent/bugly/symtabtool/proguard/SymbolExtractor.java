package com.tencent.bugly.symtabtool.proguard;

import com.tencent.bugly.symtabtool.android.SymtabToolOptions;

import net.fornwall.jelf.ElfException;
import net.fornwall.jelf.ElfFile;
import net.fornwall.jelf.ElfSymbol;
import net.fornwall.jelf.ElfSymbolTableSection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Extracts the function symbols of the SO files into one symbol file in the working directory: a
 * zip with one text entry per SO, "ABI/name.symbol", that starts with the SO's name, ABI and UUID,
 * then a line "address size name" (hex, hex, text) for each function.
 */
public class SymbolExtractor {

    /** The symbol file's path, or null when no symbol was read. */
    public static String extract(SymtabToolOptions opt) {
        Map<String, String> entries = new LinkedHashMap<>();
        for (File so : opt.getSoFiles()) {
            String path = so.getAbsolutePath();
            ElfFile elf = SoFileInfo.readElf(path);
            String symbols = elf == null ? null : readFunctions(elf, path);
            if (symbols == null) {
                continue;
            }
            String arch = SoFileInfo.getArch(elf, path);
            entries.put(arch + "/" + so.getName() + ".symbol",
                    "SO: " + so.getName() + "\nArch: " + arch + "\nUUID: " + SoFileInfo.getUuid(elf, path) + "\n" + symbols);
        }
        if (entries.isEmpty()) {
            ElfLog.error("No symbol was extracted.");
            return null;
        }
        File out = new File("buglySymbol_" + System.currentTimeMillis() + ".zip").getAbsoluteFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(out))) {
            for (Map.Entry<String, String> entry : entries.entrySet()) {
                zip.putNextEntry(new ZipEntry(entry.getKey()));
                zip.write(entry.getValue().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        } catch (IOException e) {
            ElfLog.error("Failed to write the symbol file " + out + ": " + e.getMessage());
            return null;
        }
        ElfLog.info("Symbol file: " + out);
        return out.getPath();
    }

    /** The SO's defined functions, one line each by address; null when it has none. */
    static String readFunctions(ElfFile elf, String path) {
        try {
            ElfSymbolTableSection table = elf.getSymbolTableSection();
            if (table == null) {
                table = elf.getDynamicSymbolTableSection();
            }
            List<ElfSymbol> functions = new ArrayList<>();
            for (ElfSymbol symbol : table == null ? new ElfSymbol[0] : table.symbols) {
                if (symbol.getType() == ElfSymbol.STT_FUNC && symbol.st_value != 0) {
                    functions.add(symbol);
                }
            }
            if (functions.isEmpty()) {
                ElfLog.warn("No function symbol in " + path);
                return null;
            }
            functions.sort(Comparator.comparingLong(symbol -> symbol.st_value));
            StringBuilder lines = new StringBuilder();
            for (ElfSymbol symbol : functions) {
                lines.append(String.format("%x %x %s%n", symbol.st_value, symbol.st_size, symbol.getName()));
            }
            ElfLog.debug(functions.size() + " functions in " + path);
            return lines.toString();
        } catch (ElfException e) {
            ElfLog.warn("Failed to read the symbols of " + path + ": " + e.getMessage());
            return null;
        }
    }
}
