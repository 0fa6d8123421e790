package com.cylalix.smartpos.tysmartposapi.modules.printer.util;

import com.cylalix.smartpos.tysmartposapi.modules.printer.PrintElement;

import java.util.ArrayList;
import java.util.List;

/** Turns a print script into elements: each line of the script is one text element. */
public class PrintUtils {

    public static List<PrintElement> parsePrintLines(String script) {
        List<PrintElement> elements = new ArrayList<>();
        for (String line : script.split("\n")) {
            elements.add(new PrintElement(line.isEmpty() ? " " : line));
        }
        return elements;
    }
}
