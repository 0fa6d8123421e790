package com.cylalix.smartpos.tysmartposapi.modules.printer.util;

import java.util.ArrayList;
import java.util.List;

/** A print template: its name and its lines in order. */
public class Template {

    private final String name;
    private final List<PrintLine> printLineList = new ArrayList<>();

    public Template(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<PrintLine> getPrintLineList() {
        return printLineList;
    }
}
