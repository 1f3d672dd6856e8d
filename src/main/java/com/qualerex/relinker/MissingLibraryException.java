/*
 * Unchecked exception whose message gives the wanted library name, the names searched and the
 * names actually found.
 */
package com.qualerex.relinker;

import java.util.Arrays;

public class MissingLibraryException extends RuntimeException {
    public MissingLibraryException(String name, String[] mapping, String[] found) {
        super("Could not find '" + name + "'. Looked for: " + Arrays.toString(mapping) + ", but only found: " + Arrays.toString(found) + ".");
    }
}
