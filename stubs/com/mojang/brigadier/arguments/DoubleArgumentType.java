// Plain stand-in for Brigadier's DoubleArgumentType: a decimal number within bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class DoubleArgumentType implements ArgumentType<Double> {
    private final double minimum;
    private final double maximum;

    private DoubleArgumentType(double minimum, double maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static DoubleArgumentType doubleArg(double min, double max) {
        return new DoubleArgumentType(min, max);
    }

    public static double getDouble(CommandContext<?> context, String name) {
        return context.getArgument(name, Double.class);
    }

    @Override
    public Double parse(String word) throws CommandSyntaxException {
        // Digits with an optional sign and point only: no NaN, no Infinity, no suffix.
        if (!word.matches("-?(\\d+\\.?\\d*|\\.\\d+)")) {
            throw new CommandSyntaxException("Expected a number, found '" + word + "'");
        }
        double value = Double.parseDouble(word);
        if (value < minimum || value > maximum) {
            // Brigadier words this as "must not be less than" or "must not be more than" one
            // bound; this stub names the whole range.
            throw new CommandSyntaxException("Double must be from " + minimum + " to " + maximum + ", found " + value);
        }
        return value;
    }
}
