/*
 * main needs the image path, maps the optional flag to on, none or off, and runs the run test
 * through JUnit; run echoes each non-blank input line as an action, prints a failed action's
 * message, and after each action prints the phone's description.
 */
package com.caltaro.app184.stubs;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * STAND-IN for Android starting the app on a phone, here on Robolectric with the stand-in logger.
 * Usage: AppStart IMAGE [--no-nfc | --nfc-off], then one action a line on standard input:
 * tap (the logger is held to the phone), click NAME (a view's id name), button WORD (a dialog's
 * button) or back. After each action it prints what the user sees.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) {
        if (args.length < 1) {
            System.err.println("usage: AppStart IMAGE [--no-nfc | --nfc-off]");
            System.exit(2);
        }
        // Robolectric loads this class again in its sandbox, so the arguments go by system property.
        System.setProperty("app184.image", args[0]);
        System.setProperty("app184.nfc", args.length < 2 ? "on" : args[1].equals("--no-nfc") ? "none" : "off");
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws IOException {
        StandInLogger logger = new StandInLogger(StandInLogger.readImage(System.getProperty("app184.image")));
        Phone phone = new Phone(System.getProperty("app184.nfc"));
        phone.start();
        System.out.print(phone.describe());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] action = line.trim().split("\\s+", 2);
            if (action[0].isEmpty()) continue;
            System.out.println("> " + line.trim());
            try {
                if (action[0].equals("tap")) phone.tap(logger);
                else if (action[0].equals("click") && action.length == 2) phone.click(action[1]);
                else if (action[0].equals("button") && action.length == 2) phone.button(action[1]);
                else if (action[0].equals("back")) phone.back();
                else System.out.println("actions: tap, click NAME, button WORD, back");
            } catch (IllegalArgumentException | IllegalStateException e) {
                System.out.println(e.getMessage());
            }
            System.out.print(phone.describe());
        }
    }
}
