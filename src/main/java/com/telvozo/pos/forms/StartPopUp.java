/*
 * Shows the option popup for one product given on the command line. main opens the database,
 * starts JavaFX, builds and shows the popup on the FX thread, and blocks on a latch until the
 * window hides; it then prints the eight result slots and stops the toolkit. open does the view
 * loading and controller setup, and the tests call it the same way.
 */
package com.telvozo.pos.forms;

import com.telvozo.controllers.popUpOptionControllerNew1;
import com.telvozo.pos.util.AppVarUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.stage.Stage;

/**
 * The start: opens the database of the telvozo.db setting (a file database in the user's home by
 * default), shows the popup for the product given as id, name and unit price, and when its window
 * closes prints the eight slots of getResult().
 * Usage: StartPopUp productID name price
 */
public class StartPopUp {

    /**
     * Names for getResult() indices 0 to 7, in that order; the printing loop assumes the result
     * array has at least these eight entries.
     */
    private static final String[] SLOTS = {"ingredients", "supplements", "quantite", "prix", "produits", "remise", "note", "valide"};

    public static void main(String[] args) throws Exception {
        AppView app = new AppView(System.getProperty("telvozo.db", "jdbc:h2:~/telvozo"));
        CountDownLatch closed = new CountDownLatch(1);
        // A one-element array lets the FX-thread lambda hand the controller back to main.
        popUpOptionControllerNew1[] controller = new popUpOptionControllerNew1[1];
        Platform.startup(() -> {
            try {
                Stage stage = new Stage();
                // Missing or non-numeric arguments throw a RuntimeException here; the catch counts
                // the latch down so main still ends, with the controller left null and nothing
                // printed.
                controller[0] = open(app, stage, Integer.parseInt(args[0]), args[1], Double.parseDouble(args[2]));
                stage.setOnHidden(event -> closed.countDown());
                stage.show();
            } catch (IOException | RuntimeException ex) {
                ex.printStackTrace();
                closed.countDown();
            }
        });
        closed.await();
        if (controller[0] != null) {
            // Read on the main thread only after the latch has fired, once the stage has hidden.
            Object[] result = controller[0].getResult();
            for (int i = 0; i < SLOTS.length; i++) {
                if (result[i] instanceof List) {
                    System.out.println(SLOTS[i] + ":");
                    for (Object entry : (List<?>) result[i]) {
                        System.out.println("  " + entry);
                    }
                } else {
                    System.out.println(SLOTS[i] + ": " + result[i]);
                }
            }
        }
        // Stops the FX toolkit, which Platform.startup left running.
        Platform.exit();
    }

    /**
     * Loads the popup's view into the stage and hands the product to its controller, as the
     * ticket screen does: quantity 1, no choice yet, no discount, no note.
     */
    public static popUpOptionControllerNew1 open(AppView app, Stage stage, int productID, String name, double price) throws IOException {
        FXMLLoader loader = new FXMLLoader(StartPopUp.class.getResource("/com/telvozo/views/popUpOptionNew1.fxml"));
        stage.setScene(new Scene(loader.load()));
        stage.setTitle(name);
        popUpOptionControllerNew1 controller = loader.getController();
        controller.init(1, productID, price, name, stage, app, AppVarUtils.getScreenDimension().getWidth(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), 0, null);
        return controller;
    }
}
