/*
 * Drives the option popup end to end through its FXML view and controller, against a fresh
 * in-memory H2 database seeded for each test. Every test body runs on the JavaFX thread through
 * fx. Each test opens the popup as StartPopUp or a ticket screen would and works it with fired
 * button actions and synthetic mouse events. It then checks page contents, styles, the total on
 * the close button and the eight getResult() slots.
 */
package com.telvozo.controllers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.StartPopUp;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.ProductTicket;

import java.awt.Window;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.application.Platform;
import javafx.event.EventType;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Labeled;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Drives the popup as the start opens it: its FXML view, this controller, and AppView with
 * DataLogicSales on an in-memory H2 database holding the rows below.
 */
class PopUpOptionTest {

    /**
     * Burger has ingredients Tomate and Oignon and the groups Sauces (number_click 2, 1 to 2
     * units) and Extras; Menu has Oignon, Extras and the cartes Entrée (Salade, Soupe) and
     * Dessert, counted twice (Tarte, Glace); Formule has only cartes; Café has nothing.
     */
    static final String ROWS = String.join("\n",
            "INSERT INTO products (id, name, pricesell) VALUES (1, 'Burger', 9.5), (2, 'Menu', 14), (3, 'Café', 1.8), (4, 'Formule', 12),",
            "  (10, 'Salade', 0), (11, 'Soupe', 1.5), (12, 'Tarte', 0), (13, 'Glace', 0);",
            "INSERT INTO supplements (id, name, color, number_click, has_options, min_options, max_options) VALUES",
            "  (1, 'Sauces', '60,110,170', 2, TRUE, 1, 2), (2, 'Extras', NULL, 3, FALSE, 0, 0), (3, 'Ingr', NULL, 1, FALSE, 0, 0);",
            "INSERT INTO supplement_items (id, id_supplement, name, price) VALUES (1, 1, 'Ketchup', 0.5), (2, 1, 'Mayonnaise', 0.5),",
            "  (3, 2, 'Fromage', 1), (4, 2, 'Bacon', 1.5), (5, 3, 'Tomate', 0), (6, 3, 'Oignon', 0), (7, 3, 'Croutons', 0);",
            "INSERT INTO product_supplements VALUES (1, 1), (1, 2), (2, 2), (10, 2);",
            "INSERT INTO product_ingredients VALUES (1, 5), (1, 6), (2, 6), (10, 7);",
            "INSERT INTO cartes (id, product, name, order_carte, number_carte) VALUES (1, 2, 'Entrée', 1, 1), (2, 2, 'Dessert', 2, 2),",
            "  (3, 4, 'Plat', 1, 1), (4, 4, 'Boisson', 2, 1);",
            "INSERT INTO carte_products VALUES (1, 10), (1, 11), (2, 12), (2, 13), (3, 10), (4, 13);");

    static int databases;

    String url;

    AppView app;

    Stage stage;

    popUpOptionControllerNew1 popup;

    interface Step {
        void run() throws Exception;
    }

    @BeforeAll
    static void startFx() {
        try {
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyStarted) {
            // started by an earlier test class
        }
        // Keeps the toolkit alive when a test closes the last open stage before reopening the
        // popup.
        Platform.setImplicitExit(false);
    }

    @BeforeEach
    void database() throws Exception {
        // A named in-memory database lives while a connection to it is open; AppView keeps one, so
        // rows() can connect again and fill the tables the schema script just made.
        url = "jdbc:h2:mem:popup" + (++databases);
        app = new AppView(url);
        rows(ROWS);
    }

    @AfterEach
    void closeStage() throws Exception {
        // Closing a stage that the test or the popup has already hidden has no effect.
        fx(() -> stage.close());
    }

    /** Runs a test's steps on the JavaFX thread, as the user's clicks are. */
    static void fx(Step step) throws Exception {
        CompletableFuture<Void> done = new CompletableFuture<>();
        // The whole step, fired events and assertions included, runs inside this one runnable on
        // the FX thread.
        Platform.runLater(() -> {
            try {
                step.run();
                done.complete(null);
            } catch (Throwable ex) {
                done.completeExceptionally(ex);
            }
        });
        try {
            done.get(60, TimeUnit.SECONDS);
        } catch (ExecutionException ex) {
            // Assertion failures are Errors and are rethrown as they are so JUnit reports them;
            // any other cause is rethrown as the Exception it was. A step that hangs fails after
            // 60 seconds with TimeoutException.
            if (ex.getCause() instanceof Error) {
                throw (Error) ex.getCause();
            }
            throw (Exception) ex.getCause();
        }
    }

    void rows(String sql) throws Exception {
        // Opens a second connection to the same database; the whole script, statements separated
        // by semicolons, goes through one execute call.
        try (Connection connection = DriverManager.getConnection(url); Statement statement = connection.createStatement()) {
            statement.execute(sql);
        }
    }

    /** A supplement group offered on a product, with count items named prefix01, prefix02, ... */
    static String group(int product, int group, String prefix, int count) {
        // For group(10, 20, "S", 30): group 20 named S goes on product 10, with items 20001 to
        // 20030 named S01 to S30. The two-digit names keep substring searches apart, since S1
        // would also match S10 to S19.
        return "INSERT INTO supplements (id, name) VALUES (" + group + ", '" + prefix + "');"
                + "INSERT INTO product_supplements VALUES (" + product + ", " + group + ");"
                + "INSERT INTO supplement_items (id, id_supplement, name) VALUES "
                + Stream.iterate(1, i -> i + 1).limit(count).map(i -> "(" + (group * 1000 + i) + ", " + group + ", '" + prefix + String.format("%02d", i) + "')").collect(Collectors.joining(", ")) + ";";
    }

    /** A carte of a menu product, with count products of its own named prefix01, prefix02, ... */
    static String carte(int product, int carte, String prefix, int count) {
        return "INSERT INTO cartes (id, product, name) VALUES (" + carte + ", " + product + ", '" + prefix + "');"
                + "INSERT INTO products (id, name) VALUES " + Stream.iterate(1, i -> i + 1).limit(count).map(i -> "(" + (carte * 1000 + i) + ", '" + prefix + String.format("%02d", i) + "')").collect(Collectors.joining(", ")) + ";"
                + "INSERT INTO carte_products SELECT " + carte + ", id FROM products WHERE id BETWEEN " + (carte * 1000) + " AND " + (carte * 1000 + 999) + ";";
    }

    /** Opens the popup as the start does. */
    void open(int productID, String name, double price) throws Exception {
        stage = new Stage();
        popup = StartPopUp.open(app, stage, productID, name, price);
        stage.show();
    }

    /** Opens the popup as a ticket screen does for a line that already holds choices. */
    void open(int productID, String name, double price, List<OptionItemOrder> supplements, List<ItemOrderInfo> ingredients, List<ProductTicket> products) throws Exception {
        stage = new Stage();
        FXMLLoader loader = new FXMLLoader(StartPopUp.class.getResource("/com/telvozo/views/popUpOptionNew1.fxml"));
        stage.setScene(new Scene(loader.load()));
        popup = loader.getController();
        // Mirrors StartPopUp.open, but with the given choices, width 0 and no title.
        popup.init(1, productID, price, name, stage, app, 0, supplements, ingredients, products, 0, null);
        stage.show();
    }

    Node page() {
        // The panel on show is the first child of grid_main; assertSame compares it with the
        // comment and discount panels.
        return popup.grid_main.getChildren().get(0);
    }

    static List<Node> nodes(Node root) {
        // Pre-order walk, root first and then each child's subtree in order; button() picks the
        // first match in this order.
        List<Node> nodes = new ArrayList<>(List.of(root));
        if (root instanceof Parent) {
            for (Node child : ((Parent) root).getChildrenUnmodifiable()) {
                nodes.addAll(nodes(child));
            }
        }
        return nodes;
    }

    static boolean shows(Node root, String text) {
        // A substring match on any label-like node, so "Tomate" also finds "Sans Tomate".
        return nodes(root).stream().anyMatch(n -> n instanceof Labeled && ((Labeled) n).getText() != null && ((Labeled) n).getText().contains(text));
    }

    static Button button(Node root, String text) {
        // A missing button fails the test with an AssertionError instead of returning null.
        return (Button) nodes(root).stream().filter(n -> n instanceof Button && ((Button) n).getText().contains(text)).findFirst().orElseThrow(() -> new AssertionError("no button " + text));
    }

    Button menuButton(String text) {
        return button(stage.getScene().getRoot(), text);
    }

    /** The previous and next arrows shown in a page, in that order. */
    static List<Button> arrows(Node root) {
        // Buttons that carry a graphic are taken as the paging arrows; the list is empty on a page
        // without paging.
        return nodes(root).stream().filter(n -> n instanceof Button && ((Button) n).getGraphic() != null).map(n -> (Button) n).collect(Collectors.toList());
    }

    static void mouse(Node node, EventType<MouseEvent> type, int clicks) {
        // A synthetic primary-button event at 0,0, delivered straight to the node, so the handlers
        // run before this returns and no real mouse or hit test is involved.
        node.fireEvent(new MouseEvent(type, 0, 0, 0, 0, MouseButton.PRIMARY, clicks, false, false, false, false, true, false, false, false, false, false, null));
    }

    static void press(Node node, long millis) throws InterruptedException {
        mouse(node, MouseEvent.MOUSE_PRESSED, 1);
        // Sleeps on the FX thread between press and release; the tests use 0 ms for a short press
        // and 1010 ms for a long one.
        Thread.sleep(millis);
        mouse(node, MouseEvent.MOUSE_RELEASED, 1);
    }

    /** A click, or a double click, which JavaFX reports as a click followed by one of count 2. */
    static void click(Node node, int clicks) {
        mouse(node, MouseEvent.MOUSE_CLICKED, 1);
        if (clicks == 2) {
            mouse(node, MouseEvent.MOUSE_CLICKED, 2);
        }
    }

    static boolean notified(String message) throws Exception {
        // Flushes the Swing queue so that NotifyWindow's invokeLater has built and shown the
        // window before the search.
        SwingUtilities.invokeAndWait(() -> { });
        return Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof NotifyWindow && w.isVisible()
                && ((JLabel) ((NotifyWindow) w).getContentPane().getComponent(0)).getText().contains(message));
    }

    @SuppressWarnings("unchecked")
    <T> List<T> result(int slot) {
        // The returned list is the popup's own, so later clicks show up in it; slot 0 holds
        // removed ingredients, slot 1 supplements and slot 4 carte products.
        return (List<T>) popup.getResult()[slot];
    }

    String total() {
        return popup.button_close.getText();
    }

    @Test
    void opensOnTheProductsOptionsOrOnTheCommentPanel() throws Exception {
        fx(() -> {
            open(1, "Burger", 9.5);
            assertEquals("Burger", popup.label_Pro.getText());
            assertEquals("1", popup.quantity_label.getText());
            assertEquals("Ajouter \n   9,50 €", total());
            for (String cell : List.of("Ingredients", "Tomate", "Oignon", "Sauces", "Ketchup\n0,50 €", "Mayonnaise", "Extras", "Fromage\n1,00 €", "Bacon\n1,50 €")) {
                assertTrue(shows(page(), cell), cell);
            }
            assertEquals("-fx-background-color: #3c6eaa;", button(page(), "Ketchup").getStyle());
            stage.close();
            // Reopens as a ticket line already holding 2 Ketchup at 0.50 and no Tomate; the price
            // passed, 10.5, is 9.50 plus 2 × 0.50.
            open(1, "Burger", 10.5, new ArrayList<>(List.of(new OptionItemOrder(-1, -1, 1, "Ketchup", null, null, 2, false, 0.5, -1))),
                    new ArrayList<>(List.of(new ItemOrderInfo(-1, -1, 5, "Tomate", null, null, -1))), new ArrayList<>());
            assertTrue(button(page(), "Sans Tomate").getStyleClass().contains("option_cell_selectionned"));
            // The cell shows the count, the name, and the count times the unit price: 2 × 0.50 =
            // 1,00 €.
            assertEquals("2 Ketchup\n1,00 €", button(page(), "Ketchup").getText());
            stage.close();
            open(3, "Café", 1.8);
            // Café has no ingredients, groups or cartes, so the popup opens straight on the
            // comment panel.
            assertSame(popup.grid_comment, page());
        });
    }

    @Test
    void removesAndRestoresAnIngredient() throws Exception {
        fx(() -> {
            open(1, "Burger", 9.5);
            Button tomate = button(page(), "Tomate");
            tomate.fire();
            assertEquals("Sans Tomate", tomate.getText());
            List<ItemOrderInfo> removed = result(0);
            // An ingredient removed from the product itself carries item 5, with product and carte
            // copy both -1.
            assertEquals(List.of(5, -1, -1), List.of(removed.get(0).getSupplement(), removed.get(0).getIdProduct(), removed.get(0).getIndex_carte()));
            tomate.fire();
            assertEquals("Tomate", tomate.getText());
            assertTrue(removed.isEmpty());
            // Ingredients are free, so the total is still 9,50 €.
            assertTrue(total().endsWith("9,50 €"));
        });
    }

    @Test
    void supplementsCountShortAndLongPresses() throws Exception {
        fx(() -> {
            open(1, "Burger", 9.5);
            Button ketchup = button(page(), "Ketchup");
            press(ketchup, 0);
            List<OptionItemOrder> chosen = result(1);
            // A short press adds one Ketchup unit to the product itself: 9.50 + 0.50 = 10,00 €.
            assertEquals(List.of(1, -1, 1), List.of(chosen.get(0).getSupplement(), chosen.get(0).getIndex_carte(), chosen.get(0).getNumberOption()));
            assertEquals("Ajouter \n   10,00 €", total());
            press(ketchup, 0);
            assertEquals("2 Ketchup\n1,00 €", ketchup.getText());
            assertEquals("Ajouter \n   10,50 €", total());
            press(ketchup, 0);
            // A third short press clears Ketchup instead of making three units.
            assertTrue(chosen.isEmpty());
            assertEquals("Ajouter \n   9,50 €", total());
            Button mayonnaise = button(page(), "Mayonnaise");
            press(mayonnaise, 1010);
            // A 1010 ms press counts as long and adds a unit priced 0.0, so the total stays 9,50
            // €.
            assertEquals(0.0, chosen.get(0).getPrice());
            assertTrue(total().endsWith("9,50 €"));
            press(mayonnaise, 0);
            // A short press then puts the total at 10,50 €, 1,00 € over the base.
            assertEquals("Ajouter \n   10,50 €", total());
            press(mayonnaise, 1010);
            assertEquals(1, chosen.get(0).getNumberOption());
            // A second long press leaves one unit and brings the total back to 9,50 €, so that
            // unit is free.
            assertEquals("Ajouter \n   9,50 €", total());
            // A long press on three paid units keeps one of them paid.
            Button fromage = button(page(), "Fromage");
            for (int i = 0; i < 3; i++) {
                press(fromage, 0);
            }
            // Three Fromage units at 1.00: 9.50 + 3.00 = 12,50 €; after the long press the total
            // is 10,50 €.
            assertEquals("Ajouter \n   12,50 €", total());
            press(fromage, 1010);
            assertEquals("Ajouter \n   10,50 €", total());
        });
    }

    @Test
    void pagesNameTheNeighbouringCartes() throws Exception {
        fx(() -> {
            open(2, "Menu", 14);
            assertTrue(shows(page(), "Extras"));
            // Menu opens on its options page (Oignon and Extras), the first page, so previous is
            // disabled.
            assertTrue(popup.btn_previous.isDisabled());
            // Each row holds the page shown, then the previous and next labels; Dessert, with
            // number_carte 2, gets the pages Dessert 1 and Dessert 2, and the last page's next
            // reads Suivant.
            String[][] pages = {{"Entrée", "Precedent", "Dessert 1"}, {"Dessert 1", "Entrée", "Dessert 2"}, {"Dessert 2", "Dessert 1", "Suivant"}};
            for (String[] expected : pages) {
                popup.next_btn.fire();
                assertTrue(shows(page(), expected[0]), expected[0]);
                assertEquals(List.of(expected[1], expected[2]), List.of(popup.btn_previous.getText(), popup.next_btn.getText()));
            }
            assertTrue(popup.next_btn.isDisabled());
            popup.btn_previous.fire();
            assertTrue(shows(page(), "Dessert 1"));
            assertFalse(popup.next_btn.isDisabled());
        });
    }

    @Test
    void aMenuWithoutOptionPagesOpensOnItsFirstCarte() throws Exception {
        fx(() -> {
            // Formule has no supplements or ingredients, so it opens on its first carte; Plat,
            // counted once, carries no number.
            open(4, "Formule", 12);
            assertTrue(shows(page(), "Plat"));
            popup.next_btn.fire();
            assertTrue(shows(page(), "Boisson"));
            assertEquals(List.of("Plat", "Suivant"), List.of(popup.btn_previous.getText(), popup.next_btn.getText()));
            assertTrue(popup.next_btn.isDisabled());
            click(button(page(), "Glace"), 1);
            assertEquals(4, this.<ProductTicket>result(4).get(0).getIdCarte());
        });
    }

    @Test
    void choosesAndDropsCarteItems() throws Exception {
        fx(() -> {
            open(2, "Menu", 14);
            popup.next_btn.fire();
            Button soupe = button(page(), "Soupe");
            click(soupe, 1);
            assertTrue(soupe.getStyleClass().contains("option_cell_selectionned"));
            // Soupe at 1.50 adds to the menu price: 14 + 1.50 = 15,50 €.
            assertEquals("Ajouter \n   15,50 €", total());
            Button salade = button(page(), "Salade");
            click(salade, 1);
            // A single click on Salade chooses it and brings its options, Croutons among them,
            // onto the page.
            assertTrue(shows(page(), "Croutons"));
            press(button(page(), "Fromage"), 0);
            assertEquals("Ajouter \n   16,50 €", total());
            // A double click drops Salade together with its 1.00 Fromage, back to Soupe alone at
            // 15,50 €.
            click(salade, 2);
            List<ProductTicket> items = result(4);
            assertEquals(List.of(11), items.stream().map(ProductTicket::getIdProduct).collect(Collectors.toList()));
            assertTrue(result(1).isEmpty());
            assertEquals("Ajouter \n   15,50 €", total());
        });
    }

    @Test
    void aChosenCarteItemHasItsOwnOptionsPagedPast30Cells() throws Exception {
        // Gives Salade a 30-item group S besides Extras and Croutons.
        rows(group(10, 20, "S", 30));
        fx(() -> {
            open(2, "Menu", 14);
            popup.next_btn.fire();
            click(button(page(), "Salade"), 1);
            button(page(), "Croutons").fire();
            ItemOrderInfo removed = this.<ItemOrderInfo>result(0).get(0);
            // Removing Croutons from the chosen Salade records carte 1, product 10, item 7 and
            // copy 1.
            assertEquals(List.of(1, 10, 7, 1), List.of(removed.getIdCarte(), removed.getIdProduct(), removed.getSupplement(), removed.getIndex_carte()));
            press(button(page(), "Fromage"), 0);
            press(button(page(), "Bacon"), 1010);
            List<OptionItemOrder> chosen = result(1);
            assertTrue(chosen.get(0).toString().startsWith("carte 1 Entrée #1, produit 10 Salade, 3 Fromage"), chosen.get(0).toString());
            assertTrue(chosen.get(1).toString().startsWith("carte 1 Entrée #1, produit 10 Salade, 4 Bacon, x1, 0,00 €"));
            // 14 + 1.00 for Fromage + 0.00 for the long-pressed Bacon = 15,00 €.
            assertTrue(total().endsWith("15,00 €"));
            Button fromage = button(page(), "Fromage");
            press(fromage, 0);
            press(fromage, 0);
            press(fromage, 1010);
            // Two short presses and a long one on Fromage leave the total at 15,00 € again, as in
            // the Burger case.
            assertTrue(total().endsWith("15,00 €"));
            // Ingredients title, Croutons, Extras title, 2 items, S title and 30 items: 36 cells.
            assertTrue(shows(page(), "S24"));
            // A chosen item's options page holds 30 cells: the six before S01 plus S01 to S24, so
            // S25 to S30 sit behind the next arrow.
            assertFalse(shows(page(), "S25"));
            arrows(page()).get(1).fire();
            assertTrue(shows(page(), "S30"));
        });
    }

    @Test
    void discountsToggle() throws Exception {
        fx(() -> {
            open(1, "Burger", 9.5);
            Button[] buttons = {popup.discount5, popup.discount10, popup.discount15, popup.discount20, popup.discount50, popup.offert};
            // The values each button puts in slot 5, in button order; offert gives 100.
            double[] values = {5, 10, 15, 20, 50, 100};
            for (int i = 0; i < buttons.length; i++) {
                buttons[i].fire();
                assertEquals(values[i], popup.getResult()[5]);
                for (int j = 0; j < buttons.length; j++) {
                    assertEquals(i == j, buttons[j].getStyleClass().contains("btn_discount_selected"));
                }
            }
            popup.offert.fire();
            // Firing the selected discount again clears it to 0 and restores its normal style.
            assertEquals(0.0, popup.getResult()[5]);
            assertTrue(popup.offert.getStyleClass().contains("btn_order"));
            assertFalse(popup.offert.getStyleClass().contains("btn_discount_selected"));
        });
    }

    @Test
    void switchesBetweenPanelsAndTheCurrentPage() throws Exception {
        fx(() -> {
            open(2, "Menu", 14);
            popup.next_btn.fire();
            Node entree = page();
            // Remise swaps in the discount panel; firing it again returns to the page that was
            // left, Entrée, not the first page.
            menuButton("Remise").fire();
            assertSame(popup.grid_discount, page());
            menuButton("Remise").fire();
            assertSame(entree, page());
            menuButton("Commentaire").fire();
            assertSame(popup.grid_comment, page());
            // Options returns from a panel to the page last shown.
            menuButton("Options").fire();
            assertSame(entree, page());
            menuButton("Commentaire").fire();
            menuButton("Commentaire").fire();
            assertSame(entree, page());
            stage.close();
            open(3, "Café", 1.8);
            menuButton("Options").fire();
            // Without an options page, Options leads to the comment panel.
            assertSame(popup.grid_comment, page());
        });
    }

    @Test
    void keepsTheNoteWhenTheLineIsAdded() throws Exception {
        fx(() -> {
            open(3, "Café", 1.8);
            popup.note.setText("Bien chaud");
            popup.button_close.fire();
            assertEquals("Bien chaud", popup.getResult()[6]);
        });
    }

    @Test
    void quantityChangesTheTotal() throws Exception {
        fx(() -> {
            open(1, "Burger", 9.5);
            menuButton("+").fire();
            assertEquals("2", popup.quantity_label.getText());
            // The quantity multiplies the total: 2 × 9.50 = 19,00 €.
            assertEquals("Ajouter \n   19,00 €", total());
            menuButton("-").fire();
            menuButton("-").fire();
            // Two minus presses from 2 leave 1; the quantity does not go below 1.
            assertEquals("1", popup.quantity_label.getText());
            assertTrue(total().endsWith("9,50 €"));
        });
    }

    @Test
    void summarisesEveryChoice() throws Exception {
        fx(() -> {
            open(2, "Menu", 14);
            button(page(), "Oignon").fire();
            press(button(page(), "Fromage"), 0);
            press(button(page(), "Bacon"), 1010);
            popup.next_btn.fire();
            click(button(page(), "Salade"), 1);
            button(page(), "Croutons").fire();
            press(button(page(), "Fromage"), 0);
            // Each choice adds a piece and a space: "Sans" before a removed ingredient, a dash
            // before a supplement or carte product, and +price after a paid supplement; the free
            // Bacon shows no price.
            assertEquals("Sans Oignon -Fromage+1,00 € -Bacon -Salade Sans Croutons -Fromage+1,00 € ", popup.label_option.getText());
        });
    }

    @Test
    void addsTheLineOnlyWhenEveryCheckPasses() throws Exception {
        fx(() -> {
            open(1, "Burger", 9.5);
            popup.button_close.fire();
            // With no Sauces unit against a minimum of 1, the add button keeps the popup open and
            // a notification names the minimum.
            assertTrue(stage.isShowing());
            assertTrue(notified("minimum des options"));
            Button ketchup = button(page(), "Ketchup");
            Button mayonnaise = button(page(), "Mayonnaise");
            press(ketchup, 0);
            press(ketchup, 0);
            // 2 Ketchup + 1 Mayonnaise = 3 Sauces units, above the maximum of 2.
            press(mayonnaise, 0);
            popup.button_close.fire();
            assertTrue(stage.isShowing());
            assertTrue(notified("maximum des options"));
            press(mayonnaise, 0);
            // Two more short presses take Mayonnaise to 2 units and then clear it, leaving 2
            // Ketchup, within 1 to 2.
            press(mayonnaise, 0);
            popup.button_close.fire();
            assertFalse(stage.isShowing());
            assertEquals(true, popup.getResult()[7]);

            open(2, "Menu", 14);
            popup.next_btn.fire();
            popup.next_btn.fire();
            click(button(page(), "Tarte"), 1);
            popup.next_btn.fire();
            click(button(page(), "Tarte"), 1);
            // Tarte on Dessert 1, then both Tarte and Glace on Dessert 2, which trips the products
            // maximum.
            click(button(page(), "Glace"), 1);
            popup.button_close.fire();
            assertTrue(stage.isShowing());
            assertTrue(notified("maximum des produits"));
            stage.close();

            // A supplement whose carte item is no longer chosen is dropped and refunded.
            open(2, "Menu", 15, new ArrayList<>(List.of(new OptionItemOrder(1, 10, 3, "Fromage", "Salade", "Entrée", 1, false, 1.0, 1))), new ArrayList<>(), new ArrayList<>());
            popup.button_close.fire();
            assertFalse(stage.isShowing());
            assertTrue(result(1).isEmpty());
            assertEquals(14.0, popup.getResult()[3]);
        });
    }

    @Test
    void dismissingTellsTheCallerTheLineIsNotValid() throws Exception {
        fx(() -> {
            open(1, "Burger", 9.5);
            button(page(), "Tomate").fire();
            // Annuler hides the popup with slot 7 false, though a choice was made.
            menuButton("Annuler").fire();
            assertFalse(stage.isShowing());
            assertEquals(false, popup.getResult()[7]);
        });
    }

    @Test
    void handsTheChoicesBack() throws Exception {
        fx(() -> {
            open(1, "Burger", 9.5);
            button(page(), "Tomate").fire();
            press(button(page(), "Ketchup"), 0);
            menuButton("+").fire();
            popup.discount5.fire();
            popup.note.setText("x");
            popup.button_close.fire();
            Object[] result = popup.getResult();
            // Slot 3 is the unit price, 9.50 + 0.50 = 10.0, not multiplied by the quantity 2 in
            // slot 2.
            assertEquals(List.of(1, 1, 2.0, 10.0, 0, 5.0, "x", true),
                    List.of(((List<?>) result[0]).size(), ((List<?>) result[1]).size(), result[2], result[3], ((List<?>) result[4]).size(), result[5], result[6], result[7]));
        });
    }

    @Test
    void exactlyFilledOptionPagesOpen() throws Exception {
        // 36 cells fill one 6x6 page, 100 cells an 8x8 page and a 6x6 page, 30 cells one item page.
        rows("INSERT INTO products (id, name) VALUES (5, 'Grand'), (6, 'Géant');" + group(5, 21, "A", 35) + carte(5, 5, "Boisson", 1)
                + group(6, 22, "G", 99) + group(12, 23, "T", 29));
        fx(() -> {
            open(5, "Grand", 5);
            // 35 items plus the group title fill the 36 cells of one page, so A35 is on the first
            // page.
            assertTrue(shows(page(), "A35"));
            popup.next_btn.fire();
            assertTrue(shows(page(), "Boisson01"));
            // Boisson01, the only product of carte 5, comes next and is last; the exact fit adds
            // no empty page.
            assertTrue(popup.next_btn.isDisabled());
            stage.close();
            open(6, "Géant", 6);
            popup.next_btn.fire();
            // 99 items plus the title make 100 cells; next reaches the second page with G99 and is
            // then disabled.
            assertTrue(shows(page(), "G99"));
            assertTrue(popup.next_btn.isDisabled());
            stage.close();
            open(2, "Menu", 14);
            popup.next_btn.fire();
            popup.next_btn.fire();
            click(button(page(), "Tarte"), 1);
            assertTrue(shows(page(), "T29"));
            // Tarte's title and 29 items make exactly 30 cells, one item page without arrows.
            assertTrue(arrows(page()).isEmpty());
        });
    }

    @Test
    void everyCarteItemCanBeReachedOnItsCartesOwnPages() throws Exception {
        rows("INSERT INTO products (id, name) VALUES (7, 'Buffet'), (8, 'Brunch');" + carte(7, 6, "I", 13) + carte(7, 7, "J", 3) + carte(8, 8, "K", 12));
        fx(() -> {
            open(7, "Buffet", 20);
            assertTrue(shows(page(), "I11"));
            assertFalse(shows(page(), "I12"));
            arrows(page()).get(1).fire();
            assertTrue(shows(page(), "I12"));
            assertTrue(shows(page(), "I13"));
            click(button(page(), "I12"), 1);
            // 6012 is carte 6's twelfth product, 6 × 1000 + 12.
            assertEquals(6012, this.<ProductTicket>result(4).get(0).getIdProduct());
            arrows(page()).get(0).fire();
            assertTrue(shows(page(), "I01"));
            stage.close();
            open(8, "Brunch", 20);
            // All twelve products fit on the first page of Brunch's only carte.
            assertTrue(shows(page(), "K12"));
        });
    }
}
