// Plain stand-in for Brigadier's CommandSyntaxException: input that a command refuses, and why.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
