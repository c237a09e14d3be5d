package com.bravovio;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.main.Main;

/** Plays commands in the stand-in game and returns what was logged meanwhile. */
final class Play {

    interface Action {
        void run() throws Exception;
    }

    private Play() {
    }

    static String log(Main game, String... commands) throws Exception {
        return log(() -> {
            for (String command : commands) game.command(command);
        });
    }

    /** slf4j-simple looks up System.err on every line, so swapping it catches the log. */
    static String log(Action action) throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.setErr(err);
        }
        return out.toString(StandardCharsets.UTF_8);
    }
}
