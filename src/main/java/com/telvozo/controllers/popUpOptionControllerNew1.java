/*
 * Drives a JavaFX popup in which a point-of-sale user sets up one product before it is added. The
 * user picks ingredients to leave out and paid or free supplements for the product itself, picks
 * items for each copy of each carte linked to it, each item with its own ingredients and
 * supplements, and sets a discount, a note and a quantity. init loads everything through
 * DataLogicSales, lays the product's own choices out on option pages and adds one page per carte
 * copy; loadOption fills the lower part of a carte page when an item on it is clicked. Every
 * handler edits the shared choice lists and the running unit price priceSell, then refreshes the
 * add button and the summary label through printName. Terminer checks the option and item limits
 * before closing the stage, and the caller reads the outcome from getResult. The grid cursor
 * fields row, column and left are shared by init and loadOption, so loadOption resets them before
 * use.
 */
package com.telvozo.controllers;

import com.telvozo.basic.BasicException;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.DataLogicSales;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.SupplementInfo;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.ThumbNailBuilder;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;

import javax.swing.JFrame;

/**
 * Call init once after the FXML is loaded, show the stage, and read getResult after it closes.
 * Terminer and close are the two methods here that close the stage, and only Terminer can leave
 * valid true.
 */
public class popUpOptionControllerNew1 {
    
    /**
     * Shows the product name passed to init.
     */
    @FXML
    Label label_Pro;
    
    @FXML
    Label label_price;
    
    /**
     * Shows the quantity, written by printMultiply.
     */
    @FXML
    Label quantity_label;
    
    @FXML
    GridPane pane_option;
    
    /**
     * One array reused by every getResult call; its eight slots are filled there, so a caller that
     * keeps an earlier return sees later values as well.
     */
    private Object[] result;
    
    /**
     * Chosen supplements. An entry with carte id and product id both -1 belongs to the product
     * being set up; any other entry belongs to one item of one carte copy, matched by carte id,
     * item id and carte index. This is the list object the caller passed to init, assigned and not
     * copied, so every add and remove here changes the caller's list.
     */
    private List<OptionItemOrder> listChoiceSupplement;
    
    /**
     * Ingredients to leave out, keyed the same way as listChoiceSupplement; each entry shows as
     * "Sans" followed by its name. This is also the caller's own list, edited in place.
     */
    private List<ItemOrderInfo> listChoiceIngredient;
    
    /**
     * Items chosen on the carte pages, one ProductTicket per item and carte copy. Choosing one
     * adds its sell price to priceSell, and removing it takes that price off again.
     */
    private List<ProductTicket> listProducts;
    
    private CarteOrderInfo currentCarte;
    
    private ProductInfoExt currentProduct;
    
    private ThumbNailBuilder tnbbutton;
    
    /**
     * Application view, used only to fetch the sales data bean.
     */
    private AppView m_App;
    
    /**
     * Source of every product, supplement, ingredient and carte query; each of its calls may throw
     * BasicException.
     */
    private DataLogicSales dlSales;
    
    /**
     * Number of products to add. It may be fractional, as printMultiply shows, and it multiplies
     * priceSell only for the total shown by printPriceSell.
     */
    private double quantity;
    
    /**
     * The popup's window, closed by Terminer when the choices pass its checks and by close.
     */
    private Stage stage;
    
    
    /**
     * Supplement groups of the product being set up; the items of each group are loaded separately
     * with getSuppelementsItem.
     */
    private List<SupplementInfo> options;
    
    /**
     * Ingredients of the product being set up, each shown as a button that toggles its removal.
     */
    private List<SupplementItemInfo> ingredients;
    
    /**
     * Cartes linked to the product as read from the data layer, each with a copy count
     * getNumber_carte.
     */
    private List<CarteOrderInfo> platsDB;
    
    /**
     * One entry per copy of each carte, so a carte with a count of 2 becomes two pages with carte
     * index 1 and 2.
     */
    private List<CarteOrderInfo> plats;
    
    /**
     * Holds the one panel on show: an option or carte page from panes, grid_discount or
     * grid_comment.
     */
    @FXML
    GridPane grid_main;
    
    @FXML
    GridPane grid_discount;
    
    @FXML
    GridPane grid_comment;

    /**
     * Note text, prefilled from init and read back only in Terminer.
     */
    @FXML
    TextArea note;
    
    @FXML
    Button discount5;
    
    @FXML
    Button discount10;
    
    @FXML
    Button discount15;
    
    @FXML
    Button discount20;
    
    @FXML
    Button discount50;
    
    @FXML
    Button offert;
    
    /**
     * Add button; its text is "Ajouter" followed by the total from printPriceSell, rewritten after
     * every price change.
     */
    @FXML
    Button button_close;
    
    /**
     * Arrow buttons for paging; their texts come from namePrevious and nameNext when next or
     * previous moves the page.
     */
    @FXML 
    Button btn_previous;
    
    @FXML 
    Button next_btn;
    
    /**
     * Unit price shown and returned: the price passed to init plus paid supplements and carte
     * items as they are chosen. Each handler adds or subtracts its own share, so a change to one
     * rule must keep the matching undo in step.
     */
    private double priceSell;
    
    /**
     * Percentage set with the discount buttons: 0 for none, then 5, 10, 15, 20 or 50, and 100 for
     * the offert button. Only one button is styled as selected at a time.
     */
    private double discountValue;
    
    /**
     * Note returned in getResult slot 6; it holds init's argument until Terminer reads the text
     * area.
     */
    private String noteValue;
    
    /**
     * Outcome returned in getResult slot 7; close sets it false and Terminer computes it again.
     */
    private boolean valid;
    
    /**
     * Set by Terminer: validMax false when a group has more chosen units than its maximum,
     * validMin false when it has fewer than its minimum, validMaxPlat false when a carte has more
     * chosen items than its copy count.
     */
    private boolean validMax;
    
    private boolean validMin;
    
    private boolean validMaxPlat;
    
    
    /**
     * Panel shown in grid_main: "options", "promo" or "comments". next and previous page only
     * while it is "options".
     */
    private String lastView;
        
    /**
     * True when init built at least one page, so the promo and comment buttons can switch back to
     * a page.
     */
    private boolean callOptions;
    
    /**
     * Set when any supplement button is pressed and read on the release that follows, to tell a
     * long press of at least 1000 ms from a short one.
     */
    private Date pressedTime;
    
    private long timeClicked;
    
    private static int maxColonne = 8;
    
    private static int minColonne = 14;
    
    /**
     * Rows in the top band of every option grid. The layout fills columns of maxLigne cells from
     * left to right, then fills the rows below from the last column back to the first.
     */
    private static int maxLigne = 4;
    
    /**
     * 90% of the screen width; heightPopUp is the screen height less 100.
     */
    private double widthPopUp;
    
    private double heightPopUp;
    
    /**
     * Area for one option page: 85% of the popup width and 90% of its height. Cell sizes divide it
     * by the page's column and row counts.
     */
    private double widthOptions;
    
    private double heightOption;
    
    /**
     * Cursor of the layout: the next cell to fill and, through index, the page in panes it belongs
     * to. loadOption reuses column and row for its own grid.
     */
    private int column;
    
    private int row;
    
    private int index;

    /**
     * Page of the current loadOption grid being filled.
     */
    private int indexFamille;
    
    /**
     * Cells needed for the product's own choices: one per ingredient, one Ingredients title if
     * there are any, one title per supplement group and one per supplement item.
     */
    private int NumberTotalOption;
    
    /**
     * Option pages plus one page per carte copy; it bounds page and sizes every per-page array.
     */
    private int numberPage;

    /**
     * Page count of the latest loadOption grid. As a field it is shared, so every arrow built by
     * loadOption reads the value from the most recent call.
     */
    private int numberPageFamille;
    
    /**
     * Set by loadOption to 6 columns and 5 rows, giving 30 cells per page: a top band of 4 rows
     * and one bottom row.
     */
    private double numberColumnFamille;

    private double numberRowFamille;

    
    /**
     * Cell size of a loadOption grid: option width over 6 columns, and grid height over 5 rows.
     */
    private double widthButtonFamille;

    private double heightButtonFamille;
    
    
    /**
     * Text for the previous button on each page, applied by next and previous. Option pages use
     * generic words, and a carte page names the carte page before it.
     */
    private String namePrevious[];
    
    /**
     * Text for the next button on each page; it names the page that next leads to.
     */
    private String nameNext[];

    
    private int number;

    /**
     * Index in panes of the page shown in option view.
     */
    private int page;

    /**
     * Page shown in the latest loadOption grid.
     */
    private int pageFamille;

    /**
     * One grid per page: option pages first, then carte pages in plats order.
     */
    private GridPane panes[];

    /**
     * Cell size per page: the option area divided by that page's column and row counts.
     */
    private double widthBtns[];

    private double heightBtns[];

    /**
     * Grid size per page, set in init: 6 x 6, a square of 7 or 8, or 8 x 8.
     */
    private int numberColumns[];
    
    private int numberRows[];   
    
    
    
    /**
     * Shows the summary line built by printName.
     */
    @FXML
    Label label_option;
    
    /**
     * True while the layout fills the top band down each column; false once it works through the
     * bottom band from right to left.
     */
    private boolean left;

    
    /**
     * Sets up the popup for one product and must run before any other method, since it assigns the
     * lists, the price, the data bean and every page array. It reads the product's ingredients,
     * supplement groups and cartes, works out how many option pages are needed, lays out the
     * option cells, builds one page per carte copy and shows the first page, or the comment panel
     * when there is nothing to choose. listOptions, listIngredients and listItems hold the
     * caller's current choices: they decide which buttons start selected and are edited in place
     * afterwards.
     */
    public void init(double quantity, int productID, double price, String nameProduct, Stage stage, AppView m_App, double width, List<OptionItemOrder> listOptions, List<ItemOrderInfo> listIngredients, List<ProductTicket> listItems,double discountVal, String noteVal) {
        
        try {
            
            number = 0;
            
            // The layout starts in the top band.
            left = true;
            
            widthPopUp = AppVarUtils.getScreenDimension().getWidth() * 0.90;

            heightPopUp = AppVarUtils.getScreenDimension().getHeight() - 100;
            
            // The arrow images are loaded once here; the item arrows on the carte pages built
            // below reuse them.
            Image imageNext = new Image(getClass().getResourceAsStream("/com/telvozo/images/1rightarrow.png"));
            
            next_btn.setGraphic(new ImageView(imageNext));
            
            Image imagebPrevious = new Image(getClass().getResourceAsStream("/com/telvozo/images/1leftarrow.png"));
            
            btn_previous.setGraphic(new ImageView(imagebPrevious));
            
            widthOptions = widthPopUp * 0.85;
            
            heightOption = heightPopUp * 0.9;
            
            // Eight slots, filled in getResult.
            result = new Object[8];
            
            discountValue=discountVal;
            
            // Marks the button that matches the incoming discount as selected and every other one
            // as btn_order. A value other than 0, 5, 10, 15, 20, 50 or 100 matches no block and
            // leaves all six buttons without either class.
            if (discountValue == 0) {
                
                discount5.getStyleClass().add("btn_order");
            
                discount10.getStyleClass().add("btn_order");
            
                discount15.getStyleClass().add("btn_order");
            
                discount20.getStyleClass().add("btn_order");
            
                discount50.getStyleClass().add("btn_order");
            
                offert.getStyleClass().add("btn_order");
            }
            
            if (discountValue == 5) {
                
                discount5.getStyleClass().add("btn_discount_selected");
            
                discount10.getStyleClass().add("btn_order");
            
                discount15.getStyleClass().add("btn_order");
            
                discount20.getStyleClass().add("btn_order");
            
                discount50.getStyleClass().add("btn_order");
            
                offert.getStyleClass().add("btn_order");
            }
            
            if (discountValue == 10) {
                
                discount5.getStyleClass().add("btn_order");
            
                discount10.getStyleClass().add("btn_discount_selected");
            
                discount15.getStyleClass().add("btn_order");
            
                discount20.getStyleClass().add("btn_order");
            
                discount50.getStyleClass().add("btn_order");
            
                offert.getStyleClass().add("btn_order");
            }
            
            if (discountValue == 15) {
                
                discount5.getStyleClass().add("btn_order");
            
                discount10.getStyleClass().add("btn_order");
            
                discount15.getStyleClass().add("btn_discount_selected");
            
                discount20.getStyleClass().add("btn_order");
            
                discount50.getStyleClass().add("btn_order");
            
                offert.getStyleClass().add("btn_order");
            }
            
            if (discountValue == 20) {
                
                discount5.getStyleClass().add("btn_order");
            
                discount10.getStyleClass().add("btn_order");
            
                discount15.getStyleClass().add("btn_order");
            
                discount20.getStyleClass().add("btn_discount_selected");
            
                discount50.getStyleClass().add("btn_order");
            
                offert.getStyleClass().add("btn_order");
            }
            
            if (discountValue == 50) {
                
                discount5.getStyleClass().add("btn_order");
            
                discount10.getStyleClass().add("btn_order");
            
                discount15.getStyleClass().add("btn_order");
            
                discount20.getStyleClass().add("btn_order");
            
                discount50.getStyleClass().add("btn_discount_selected");
            
                offert.getStyleClass().add("btn_order");
            }
            
            // 100 belongs to the offert button.
            if (discountValue == 100) {
                
                discount5.getStyleClass().add("btn_order");
            
                discount10.getStyleClass().add("btn_order");
            
                discount15.getStyleClass().add("btn_order");
            
                discount20.getStyleClass().add("btn_order");
            
                discount50.getStyleClass().add("btn_order");
            
                offert.getStyleClass().add("btn_discount_selected");
            }
            
            // A null note leaves the text area as the FXML set it.
            noteValue= noteVal;
            
            if(noteValue != null) {
                
                note.setText(noteValue);
            }
            
            currentCarte = null;
            
            currentProduct = null;
            
            // Plain assignments of the caller's lists, so handlers below edit them directly.
            listChoiceSupplement = listOptions;
            
            listChoiceIngredient = listIngredients;

            listProducts = listItems;

            tnbbutton = new ThumbNailBuilder(48, 48, "com/telvozo/images/package.png");

            this.quantity = quantity;

            this.m_App = m_App;

            priceSell = price;

            // Fetches the sales bean from the application view by this key. Every query below goes
            // through it, and a BasicException from any of them ends setup at the catch at the
            // bottom.
            dlSales = (DataLogicSales) this.m_App.getBean("com.telvozo.pos.forms.DataLogicSales");

            ingredients = dlSales.getIngredientsByProducts(productID);

            options = dlSales.getSupplementsByProduct(productID);
            
            platsDB = dlSales.getCartesByItem(productID);
            
            plats = new ArrayList<>();
            
            // Expands each carte into getNumber_carte copies. Copies get carte index 1, 2 and so
            // on, which keeps choices on one copy apart from another, and with more than one copy
            // the index is added to the name: a carte named Menu with a count of 2 gives Menu 1
            // and Menu 2. A count of 0 gives no page.
            for (CarteOrderInfo carteDB: platsDB) {
                
                for (int i=0;i<carteDB.getNumber_carte(); i++) {
                    
                    CarteOrderInfo carte = new CarteOrderInfo(carteDB.getId(), carteDB.getName(), carteDB.getOrderCarte(), carteDB.getNumber_carte());
                    
                    carte.setIndex_carte(i+1);
                    
                    if(carteDB.getNumber_carte()>1) {
                        
                        carte.setName(carteDB.getName()+" "+(i+1));
                    }
                    
                    plats.add(carte);
                }
            }

            
            // Group titles and ingredients first; the Ingredients title and the group items are
            // added next. With 2 ingredients and one group of 3 items the count is 2 + 1 + 1 + 3 =
            // 7 cells.
            NumberTotalOption = ingredients.size() + options.size();

            if (ingredients.size() > 0) {
                NumberTotalOption += 1;
            }

            // The group items are queried here for counting and again when they are laid out.
            for (SupplementInfo option : options) {
                List<SupplementItemInfo> optionsItem = dlSales.getSuppelementsItem(option.getiD());
                NumberTotalOption += optionsItem.size();
            }
            
            // An 8 x 8 page holds 64 cells, so 7 cells need 1 option page and 100 need 2. Zero
            // cells give no option page, and each carte copy adds one page.
            numberPage = (int) Math.ceil((double) NumberTotalOption / 64);
            
            numberPage = numberPage + plats.size();
            
            nameNext = new String[numberPage];
            
            namePrevious = new String[numberPage];
            
            int indexNameBtn=-1;
            
            // Option pages use the generic labels "Suivant" and "Precedent". indexNameBtn ends on
            // the last option page, or stays -1 when there is none.
            for(int i =0;i<numberPage-plats.size(); i++) {
                
                nameNext[i]="Suivant";
                
                namePrevious[i]="Precedent";
                
                indexNameBtn = i;
            }
            
            // nameNext holds the page that next leads to and namePrevious the page that previous
            // leads to. With one option page and cartes A and B (3 pages), nameNext is A, B,
            // Suivant and namePrevious is Precedent, Precedent, A.
            int indexPlat=0;
            
            // From here on indexNameBtn points at the first carte page.
            indexNameBtn=indexNameBtn+1;
            
            if(plats.size()>0) {
                
                // The last option page's next button names the first carte; skipped when there is
                // no option page.
                if(indexNameBtn > 0) {
                    
                    nameNext[indexNameBtn-1]=plats.get(indexPlat).getName();
                }
            
                // Going back from the first carte page leads to an option page, or nowhere when
                // there is none, so the generic word is kept.
                namePrevious[indexNameBtn]="Precedent";

                if(plats.size() > 1) {

                    nameNext[indexNameBtn]=plats.get(indexPlat+1).getName();
                }
                else {

                    nameNext[indexNameBtn]="Suivant";
                }

                indexNameBtn++;

                indexPlat++;

                // Middle carte pages: next names the following carte copy and previous the one
                // before it.
                while(indexNameBtn<numberPage-1) {

                    nameNext[indexNameBtn]=plats.get(indexPlat+1).getName();

                    namePrevious[indexNameBtn]=plats.get(indexPlat-1).getName();

                    indexPlat++;

                    indexNameBtn++;
                }

                // Last carte page: nothing follows, so next keeps the generic word and previous
                // names the carte copy before it. With a single carte the first-carte step above
                // has already set both.
                if(plats.size()>=2) {

                    nameNext[indexNameBtn]="Suivant";

                    namePrevious[indexNameBtn]=plats.get(plats.size()-2).getName();
                }
            }
            
            panes = new GridPane[numberPage];
            
            widthBtns = new double[numberPage];

            heightBtns = new double[numberPage];

            numberColumns = new int[numberPage];

            numberRows = new int[numberPage];
            
            // Cells still to place, lowered by 64 for each full page.
            int tmp = NumberTotalOption;
            
            // Sizes every page, carte pages included, although those lay out their own content.
            // Fewer than 36 cells get 6 x 6; 36 to 64 cells get a square of ceil(sqrt(n)) per
            // side, so 40 cells give 7 x 7 = 49; more get 8 x 8 and leave n - 64 for the next
            // page, so 100 cells give 8 x 8 then 6 x 6. A side is never below 6, so there is
            // always a bottom band below the 4 top rows.
            for(int i =0; i<numberPage; i++) {
                
                panes[i] = new GridPane();

                panes[i].setHgap(5);

                panes[i].setVgap(5);
                
                if (tmp <=64) {
                    
                    if(tmp < 36) {
                        
                        numberColumns[i] = 6;

                        numberRows[i] = 6;
                    }
                    
                    else {

                        numberColumns[i] = (int) Math.ceil(Math.sqrt(tmp));

                        numberRows[i] = (int) Math.ceil(Math.sqrt(tmp));
                    }
                }
                
                else {
                    
                    numberColumns[i] = 8;

                    numberRows[i] = 8;
                    
                    tmp = tmp - 64;
                }
                
                widthBtns[i] = widthOptions / numberColumns[i];

                heightBtns[i] = heightOption / numberRows[i];
            }
            
            // The cursor starts at the top-left cell of page 0.
            column = 0;
            
            row = 0;
            
            index = 0;
            
            label_Pro.setText(nameProduct);
            
            button_close.setWrapText(true);

            // Shows the unit price times the quantity; each price change below rewrites this text.
            button_close.setText("Ajouter \n   " + printPriceSell());
            
            printMultiply();

            this.stage = stage;

            // The Ingredients title takes the first cell when the product has ingredients, as
            // counted in NumberTotalOption.
            if (ingredients.size() > 0) {
                
                Label labelTitle = new Label("Ingredients");
                
                labelTitle.setAlignment(Pos.CENTER);
                
                labelTitle.getStyleClass().add("ingredient_cell");
                
                // This step, repeated for every cell, is the layout. The cell at column 0 of the
                // last row is the final cell of a page and is only reached in the bottom band, so
                // the cursor moves on to the next page. Otherwise it goes down the 4 top rows,
                // then to the next column; from the last column it drops to row 4 and turns to the
                // bottom band, going down to the last row and then to row 4 of the column on the
                // left. A 6 x 6 page fills rows 0 to 3 of columns 0 to 5 (24 cells), then rows 4
                // and 5 from column 5 to column 0 (12 cells).
                if (row == numberRows[index] - 1 && column == 0) {

                    labelTitle.setPrefHeight(heightBtns[index]);

                    labelTitle.setPrefWidth(widthBtns[index]);

                    panes[index].add(labelTitle, column, row);

                    index++;

                    column = 0;

                    row = 0;
                    
                    left = true;
                }
                else {
                    
                    labelTitle.setPrefHeight(heightBtns[index]);
                                
                    labelTitle.setPrefWidth(widthBtns[index]);
                                
                    panes[index].add(labelTitle, column, row);

                    if (left == true) {

                        if (row < maxLigne - 1 ) {

                            row++;
                        }

                        else {

                            if (column < numberColumns[index] -1) {

                                row=0;

                                column++;
                            }

                            else {

                                row++;

                                left = false;
                            }
                        }
                    }

                    else {

                        if (row < numberRows[index]-1) {

                            row++;
                        }

                        else {

                            if (column > 0) {

                                row = maxLigne;

                                column--;
                            }
                        }
                    }
                }
                
                // Each ingredient is one cell, placed with the same cursor step as the title.
                for (SupplementItemInfo ingredient: ingredients) {
                    
                    Button btnIngredient = new Button(ingredient.getName());
                    
                    if (row == numberRows[index] - 1 && column == 0) {

                        btnIngredient.setPrefHeight(heightBtns[index]);

                        btnIngredient.setPrefWidth(widthBtns[index]);

                        panes[index].add(btnIngredient, column, row);

                        index++;

                        column = 0;

                        row = 0;
                    
                        left = true;
                    }
                    else {
                        
                        btnIngredient.setPrefHeight(heightBtns[index]);
                                
                        btnIngredient.setPrefWidth(widthBtns[index]);
                                
                        panes[index].add(btnIngredient, column, row);

                        if (left == true) {

                            if (row < maxLigne - 1 ) {

                                row++;
                            }

                            else {

                                if (column < numberColumns[index] -1) {

                                    row=0;

                                    column++;
                                }

                                else {

                                    row++;

                                    left = false;
                                }
                            }
                        }

                        else {

                            if (row < numberRows[index]-1) {

                                row++;
                            }

                            else {

                                if (column > 0) {

                                    row = maxLigne;

                                    column--;
                                }
                            }
                        }
                    }
                    
                    // Restores the removal from the caller's list: an entry for this ingredient
                    // with carte and product -1 means the product's own ingredient is left out.
                    int found = -1;
                    
                    for (int i=0;i<listChoiceIngredient.size();i++) {
                        
                        if(listChoiceIngredient.get(i).getIdCarte() == -1 && listChoiceIngredient.get(i).getIdProduct() == -1 && listChoiceIngredient.get(i).getSupplement() == ingredient.getiD()) {
                            
                            found = i;
                        }
                    }
                    
                    if(found != -1){
                        
                        btnIngredient.getStyleClass().add("option_cell_selectionned");
                    
                        btnIngredient.setText("Sans " + ingredient.getName());
                    }
                    else {
                        
                        btnIngredient.getStyleClass().add("ingredient_cell");
                    }
                    
                    // Each press toggles the removal: it adds an entry with carte, product and
                    // carte index -1 and shows "Sans" plus the name, or it removes that entry and
                    // shows the plain name. Ingredient removals never change the price.
                    btnIngredient.setOnAction(new EventHandler<ActionEvent>() {
                        
                        public void handle(ActionEvent event) {
                            
                            int found = -1;
                    
                            for (int i=0;i<listChoiceIngredient .size();i++) {

                                if(listChoiceIngredient.get(i).getIdCarte() == -1 && listChoiceIngredient.get(i).getIdProduct() == -1 &&  listChoiceIngredient.get(i).getSupplement() == ingredient.getiD()) {

                                    found = i;
                                }
                            }
                            
                            if(found == -1) {
                                
                                listChoiceIngredient.add(new ItemOrderInfo(-1,-1,ingredient.getiD(), ingredient.getName(), null, null, -1));
                                
                                btnIngredient.setText("Sans " + ingredient.getName());
                    
                                btnIngredient.getStyleClass().remove("ingredient_cell");
                                
                                btnIngredient.getStyleClass().add("option_cell_selectionned");
                            }
                            
                            else {
                                
                                btnIngredient.setText(ingredient.getName());
                                
                                btnIngredient.getStyleClass().remove("option_cell_selectionned");

                                btnIngredient.getStyleClass().add("ingredient_cell");
                                
                                listChoiceIngredient.remove(found);
                            }
                            
                            printName ();
                        }
                    });
                }
            }
            
            // Each supplement group gets a title cell followed by one cell per item.
            if(options.size() > 0) {
                
                for(SupplementInfo option : options )
                {
                    List<SupplementItemInfo> optionsItem = dlSales.getSuppelementsItem(option.getiD());
                    
                    Label labelTitle = new Label(option.getName());
                    
                    labelTitle.getStyleClass().add("label_title_option");
                        
                    // A group color is stored as "r,g,b" and turned into a CSS hex color:
                    // "0,0,255" gives 0xff, padded to 0000ff, then #0000ff, with the mask dropping
                    // the alpha byte. A value with fewer than three parts, non-numbers or parts
                    // outside 0 to 255 throws an unchecked exception, which the catch for
                    // BasicException does not handle.
                    if(option.getColor() != null) {

                        String[] tabColor = option.getColor().split(",");
                        
                        Color color = new Color(Integer.parseInt(tabColor[0]),Integer.parseInt(tabColor[1]),Integer.parseInt(tabColor[2]));
                        
                        String hex = Integer.toHexString(color.getRGB() & 0xffffff);
                        
                        // toHexString drops leading zeros, so short results are padded on the left
                        // to six digits.
                        if (hex.length() < 6) {
                            
                            int length = 6 - hex.length();

                            for (int h = 0; h < length; h++) {
                                
                                hex = "0" + hex;
                            }
                        }

                        hex = "#" + hex;
                            
                        labelTitle.setStyle("-fx-background-color: "+hex +";");
                    }
                    
                    else {
                        
                        labelTitle.getStyleClass().add("title_supplements");
                    }
                    
                    labelTitle.setAlignment(Pos.CENTER);
                    
                    // Same cursor step as for the ingredient cells.
                    if (row == numberRows[index] - 1 && column == 0) {

                        labelTitle.setPrefHeight(heightBtns[index]);

                        labelTitle.setPrefWidth(widthBtns[index]);

                        panes[index].add(labelTitle, column, row);

                        index++;

                        column = 0;

                        row = 0;
                    
                        left = true;
                    }
                    else {
                        
                        labelTitle.setPrefHeight(heightBtns[index]);
                                
                        labelTitle.setPrefWidth(widthBtns[index]);
                                
                        panes[index].add(labelTitle, column, row);

                        if (left == true) {

                            if (row < maxLigne - 1 ) {

                                row++;
                            }

                            else {

                                if (column < numberColumns[index] -1) {

                                    row=0;

                                    column++;
                                }

                                else {

                                    row++;

                                    left = false;
                                }
                            }
                        }

                        else {

                            if (row < numberRows[index]-1) {

                                row++;
                            }

                            else {

                                if (column > 0) {

                                    row = maxLigne;

                                    column--;
                                }
                            }
                        }
                    }
                    
                    
                    // Each item's button starts from the caller's list: an item not chosen shows
                    // its name and unit price, and a chosen one shows its count when above 1 and
                    // the price times the count.
                    for(SupplementItemInfo optionItem : optionsItem)
                    {
                        Button btnSupplement = new Button();
                        
                        btnSupplement.setWrapText(true);
                        
                        int found = -1;
                        
                        int number = 0;
                        
                        // Looks for this item among the product's own supplements; if there were
                        // duplicates, the last match would win.
                        for (int i=0;i<listChoiceSupplement.size();i++) {
                            
                            if(listChoiceSupplement.get(i).getIdCarte() == -1 && listChoiceSupplement.get(i).getIdProduct() == -1 &&  listChoiceSupplement.get(i).getSupplement() == optionItem.getiD()) {
                                
                                found = i;
                                
                                number = listChoiceSupplement.get(i).getNumberOption();
                            }
                        }
                        
                        String name="";
                        
                        if(found == -1) {

                            if(option.getColor() != null) {


                                // Same r,g,b to hex conversion as for the group title above.
                                String[] tabColor = option.getColor().split(",");

                                Color color = new Color(Integer.parseInt(tabColor[0]),Integer.parseInt(tabColor[1]),Integer.parseInt(tabColor[2]));

                                String hex = Integer.toHexString(color.getRGB() & 0xffffff);

                                if (hex.length() < 6) {

                                    int length = 6 - hex.length();

                                    for (int h = 0; h < length; h++) {

                                        hex = "0" + hex;
                                    }
                                }

                                hex = "#" + hex;

                                btnSupplement.setStyle("-fx-background-color: "+hex +";");

                                btnSupplement.getStyleClass().add("option_cell_base");

                            }
                            
                            else {
                                
                                btnSupplement.getStyleClass().add("option_cell");
                            }
                            
                            name+=optionItem.getName()+"\n"+Formats.CURRENCY.formatValue(optionItem.getPrice());
                            
                            btnSupplement.setText(name);
                        }
                        
                        else {
                            
                            btnSupplement.getStyleClass().add("option_cell_selectionned");
                            
                            if(number >1) {
                                
                                name+=number+" ";
                            }
                            
                            name+=optionItem.getName()+"\n"+Formats.CURRENCY.formatValue(optionItem.getPrice()*number);
                    
                            btnSupplement.setText(name);
                        }
                        
                        // Press and release together tell a long press from a short one.
                        // pressedTime is one field for every supplement button; it is set here and
                        // read by the release that follows.
                        btnSupplement.setOnMousePressed(new EventHandler<MouseEvent>() {
                            public void handle(MouseEvent event) {
                                
                                pressedTime = new Date();
                            }
                        });
                        
                        btnSupplement.setOnMouseReleased(new EventHandler<MouseEvent>() {
                            public void handle(MouseEvent event) {

                                // Milliseconds the button was held.
                                timeClicked = new Date().getTime() - pressedTime.getTime();/*in milisecond*/
                                
                                // Long press: adds the item free of charge with a count of 1, or,
                                // if it is already chosen, brings its count back to 1.
                                if (timeClicked >= 1000) { 
                                    
                                    int found = -1;

                                    int number = 0;

                                    for (int i=0;i<listChoiceSupplement.size();i++) {

                                        if(listChoiceSupplement.get(i).getIdCarte() == -1 && listChoiceSupplement.get(i).getIdProduct() == -1 &&  listChoiceSupplement.get(i).getSupplement() == optionItem.getiD()) {

                                            found = i;

                                            number = listChoiceSupplement.get(i).getNumberOption();
                                        }
                                    }

                                    if(found == -1) {

                                        // Price 0.0 marks a free unit, so priceSell does not
                                        // change; the increment and count reset rules below check
                                        // this stored price.
                                        listChoiceSupplement.add(new OptionItemOrder(-1,-1,optionItem.getiD(), optionItem.getName(), null, null, 1, option.getIsBold(), 0.0,-1));

                                        String name=" 1 "+optionItem.getName()+"\n"+Formats.CURRENCY.formatValue(optionItem.getPrice());

                                        btnSupplement.setText(name);

                                        button_close.setText("Ajouter \n  " + printPriceSell());
                                        
                                        if(btnSupplement.getStyleClass().contains("option_cell")) {
                                            
                                            btnSupplement.getStyleClass().remove("option_cell");
                                        }
                                        
                                        if(btnSupplement.getStyleClass().contains("option_cell_base")) {
                                            
                                            btnSupplement.getStyleClass().remove("option_cell_base");
                                        }
                                        
                                        // The inline style gives the selected color and replaces
                                        // any group color, and the base classes are removed so
                                        // that only the selected class is left.
                                        btnSupplement.setStyle("-fx-background-color: #f56123;");
                                        
                                        btnSupplement.getStyleClass().add("option_cell_selectionned");
                                        
                                    }
                                    else {
                                        
                                        // When the count is already 1, a paid entry loses its one
                                        // unit price and a 0.0 entry loses nothing. From a higher
                                        // count, the units above the one kept are taken off, and
                                        // that one too when the entry is stored at 0.0: 3 paid
                                        // units at 2.00 take 4.00 off, 3 on a 0.0 entry 6.00.
                                        if(number == 1) {
                                            
                                            if(listChoiceSupplement.get(found).getPrice()!=0) {
                                                
                                                priceSell = priceSell - optionItem.getPrice();
                                            }                                       
                                        }
                                        else {

                                            priceSell = priceSell - (number * optionItem.getPrice()) + listChoiceSupplement.get(found).getPrice();
                                        }
                                        
                                        button_close.setText("Ajouter \n   " + printPriceSell());
                                        
                                        // The entry keeps its stored price, so an entry that was
                                        // first added free stays a free unit at a count of 1.
                                        listChoiceSupplement.get(found).setNumberOption(1);
                                        
                                        String name=" 1 "+optionItem.getName()+"\n"+Formats.CURRENCY.formatValue(optionItem.getPrice());

                                        btnSupplement.setText(name);
                                    }
                                }
                                else {
                                    
                                    // Short press: adds the item at its price, raises its count up
                                    // to the group's click limit, or removes it once the limit is
                                    // reached.
                                    int found = -1;
                                
                                    int number = 0;

                                    for (int i=0;i<listChoiceSupplement.size();i++) {

                                        if(listChoiceSupplement.get(i).getIdCarte() == -1 && listChoiceSupplement.get(i).getIdProduct() == -1 &&  listChoiceSupplement.get(i).getSupplement() == optionItem.getiD()) {

                                            found = i;

                                            number = listChoiceSupplement.get(i).getNumberOption();
                                        }
                                    }

                                    if(found == -1) {

                                        // Stored with its own price, so it counts as a paid unit.
                                        listChoiceSupplement.add(new OptionItemOrder(-1,-1,optionItem.getiD(), optionItem.getName(), null, null, 1, option.getIsBold(), optionItem.getPrice(),-1));

                                        String name=" 1 "+optionItem.getName()+"\n"+Formats.CURRENCY.formatValue(optionItem.getPrice());

                                        btnSupplement.setText(name);

                                        priceSell = priceSell + optionItem.getPrice();

                                        button_close.setText("Ajouter \n   " + printPriceSell());
                                        
                                        if(btnSupplement.getStyleClass().contains("option_cell")) {
                                            
                                            btnSupplement.getStyleClass().remove("option_cell");
                                        }
                                        
                                        if(btnSupplement.getStyleClass().contains("option_cell_base")) {
                                            
                                            btnSupplement.getStyleClass().remove("option_cell_base");
                                        }
                                        
                                        btnSupplement.setStyle("-fx-background-color: #f56123;");
                                        
                                        btnSupplement.getStyleClass().add("option_cell_selectionned");
                                    }

                                    else if (number < option.getNumber_click()) {

                                        // Below the limit the count rises by one and one more unit
                                        // is charged. Going to 2 from a free entry charges both
                                        // units: at a price of 1.50 that step adds 3.00, and later
                                        // steps add 1.50 each.
                                        number++;

                                        listChoiceSupplement.get(found).setNumberOption(number);

                                        String name=number+" "+optionItem.getName()+"\n"+Formats.CURRENCY.formatValue(optionItem.getPrice() * number);

                                        btnSupplement.setText(name);

                                        if (number == 2) {
                                            
                                            if(listChoiceSupplement.get(found).getPrice() == 0) {
                                                
                                                priceSell = priceSell + (2 * optionItem.getPrice());
                                            }
                                            
                                            else {
                                                
                                                priceSell = priceSell + optionItem.getPrice();
                                            }                                            
                                        }
                                        else {
                                        
                                            priceSell = priceSell + optionItem.getPrice();
                                        }

                                        button_close.setText("Ajouter \n   " + printPriceSell());


                                    }

                                    else {

                                        // At the limit a further short press removes the item and
                                        // restores its unchosen look. The count here is not below
                                        // getNumber_click, so that many units come off priceSell:
                                        // a limit of 3 at 2.00 takes off 6.00.
                                        btnSupplement.getStyleClass().remove("option_cell_selectionned");
                                        
                                        if(option.getColor()!=null) {
                                            
                                            String[] tabColor = option.getColor().split(",");

                                            Color color = new Color(Integer.parseInt(tabColor[0]),Integer.parseInt(tabColor[1]),Integer.parseInt(tabColor[2]));

                                            String hex = Integer.toHexString(color.getRGB() & 0xffffff);

                                            if (hex.length() < 6) {

                                                int length = 6 - hex.length();

                                                for (int h = 0; h < length; h++) {

                                                    hex = "0" + hex;
                                                }
                                            }

                                            hex = "#" + hex;

                                            btnSupplement.setStyle("-fx-background-color: "+hex +";");
                                            
                                            btnSupplement.getStyleClass().add("option_cell_base");
                                        }
                                        else {
                                            
                                            // Without a group color the button gets a black inline
                                            // style before option_cell is added back.
                                            btnSupplement.setStyle("-fx-background-color: #000000;");
                                            
                                            btnSupplement.getStyleClass().add("option_cell");
                                        }

                                        listChoiceSupplement.remove(found);

                                        priceSell = priceSell - (optionItem.getPrice() * option.getNumber_click());

                                        button_close.setText("Ajouter \n   " + printPriceSell());

                                        String name=optionItem.getName()+"\n"+Formats.CURRENCY.formatValue(optionItem.getPrice());

                                        btnSupplement.setText(name);
                                    }

                                    // Rebuilds the summary label from the choice lists after any
                                    // short press.
                                    printName();
                                }  
                            }
                        });
                        
                        // Same cursor step as for the group title.
                        if (row == numberRows[index] - 1 && column == 0) {

                            btnSupplement.setPrefHeight(heightBtns[index]);

                            btnSupplement.setPrefWidth(widthBtns[index]);

                            panes[index].add(btnSupplement, column, row);

                            index++;

                            column = 0;

                            row = 0;

                            left = true;
                        }
                        else {
                            
                            btnSupplement.setPrefHeight(heightBtns[index]);
                                        
                            btnSupplement.setPrefWidth(widthBtns[index]);
                                                                
                            panes[index].add(btnSupplement, column, row);

                            if (left == true) {

                                if (row < maxLigne - 1 ) {

                                    row++;
                                }

                                else {

                                    if (column < numberColumns[index] -1) {

                                        row=0;

                                        column++;
                                    }

                                    else {

                                        row++;

                                        left = false;
                                    }
                                }
                            }

                            else {

                                if (row < numberRows[index]-1) {

                                    row++;
                                }

                                else {

                                    if (column > 0) {

                                        row = maxLigne;

                                        column--;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            
            // This fills the rest of the last option page with empty option_cell buttons so its
            // grid keeps full rows and columns. If left is still true, the top band is unfinished:
            // it is completed first, then the bottom band is filled from right to left. A page filled
            // exactly, or no option cell at all, leaves row and column at 0 and nothing to pad.
            if (left == true && (row != 0 || column != 0)) {
                
                // Finishes the top band; leaving the last column drops the cursor to row 4, which
                // ends this loop.
                while (row < maxLigne && column < numberColumns[index]) {

                    Button btn = new Button();

                    btn.getStyleClass().add("option_cell");

                    btn.setPrefHeight(heightBtns[index]);

                    btn.setPrefWidth(widthBtns[index]);

                    panes[index].add(btn, column, row);

                    if (row < maxLigne - 1 ) {

                        row++;
                    }

                    else {

                        if (column < numberColumns[index] -1) {

                            row=0;

                            column++;
                        }

                        else {

                            row++;

                            left = false;
                        }
                    }
                }

                // Bottom band: goes down from the cursor to the last row, then to row 4 of the
                // column on the left, until the last row of column 0, where the break stops it.
                while (numberRows[index] >= row + 1 && column >=0) {

                    Button btn = new Button();

                    btn.getStyleClass().add("option_cell");

                    btn.setPrefHeight(heightBtns[index]);

                    btn.setPrefWidth(widthBtns[index]);

                    panes[index].add(btn, column, row);

                    if (row < numberRows[index]-1) {

                        row++;
                    }

                    else {

                        if (column > 0) {

                            row = maxLigne;

                            column--;
                        }
                        else {
                            break;
                        }
                    }
                }
            }
            
            else if (left == false) {
                
                // The cursor is already in the bottom band, so only that band is filled, in the
                // same order.
                while (numberRows[index] >= row + 1 && column >= 0) {

                    Button btn = new Button();

                    btn.getStyleClass().add("option_cell");

                    btn.setPrefHeight(heightBtns[index]);

                    btn.setPrefWidth(widthBtns[index]);

                    panes[index].add(btn, column, row);

                    if (row < numberRows[index]-1) {

                        row++;
                    }

                    else {

                        if (column > 0) {

                            row = maxLigne;

                            column--;
                        }
                        
                        else {
                            break;
                        }
                    }
                }
            }
            
            // Steps past the last option page unless it is already there; carte pages start at this
            // index.
            if (row != 0 || column != 0) {
                
                index++;
            }
            
            // Each carte copy fills the next page: the title in row 0, the item strip in row 1 and
            // the option area of the clicked item in row 2.
            for(CarteOrderInfo plat : plats) {
                
                FlowPane paneTile = new FlowPane();
                
                Label titlePlat = new Label(plat.getName());
                
                panes[index].setPrefWidth(widthOptions);
                
                panes[index].setPrefHeight(heightOption);
                
                paneTile.setPrefHeight(heightOption * 0.15);
                
                paneTile.setPrefWidth(widthOptions);
                
                titlePlat.setPrefWidth(widthOptions);
                
                titlePlat.setPrefHeight(heightOption * 0.1);
                
                titlePlat.getStyleClass().add("info_Payment");
                
                titlePlat.getStyleClass().add("text-size-20");
                
                titlePlat.setAlignment(Pos.CENTER);
                
                panes[index].add(titlePlat,0,0);
                
                // row and column are reset to serve as the item strip cursor on this page.
                row=0;
                        
                column=0;
                
                // Item pages are 6 columns by 2 rows, 12 cells; each cell is a sixth of the width
                // and half the strip height less 4.
                int columnItem = 6;
                
                int indexItem=0;
                
                int maxItems = columnItem*2;
                
                double widthItem = widthOptions;
                
                // The strip takes 25% of the option area's height.
                double heightItem = heightOption * 0.25;
                
                // Items offered for this carte, fetched once per copy, so a carte with 2 copies is
                // queried twice.
                List<ProductInfoExt> itemsPlat = dlSales.getProductsByPlat(plat.getId());
                
                int sizeItem = itemsPlat.size();
                
                // Past 12 items the last cell of each page holds the arrows, so 25 items give
                // ceil(25/11) = 3 item pages. pagesItems and indexProducts, whose one slot holds the
                // item page shown, are this carte copy's own, for its arrows.
                int pagesItems = (int) Math.ceil((double) sizeItem / (sizeItem > maxItems ? maxItems - 1 : maxItems));
                
                // Shows one item page at a time; the arrows swap which page is its child.
                GridPane paneAllItem = new GridPane();
                
                paneAllItem.setPrefHeight(heightOption * 0.25);
                
                paneAllItem.setPrefWidth(widthOptions);

                
                // Filled by loadOption when an item on this page is clicked.
                GridPane paneParentOption = new GridPane();
                
                paneParentOption.setPrefHeight(heightOption * 0.6);
                
                paneParentOption.setPrefWidth(widthOptions);

                
                GridPane[] panesItem = new GridPane[pagesItems];
                
                for(int i=0;i<pagesItems;i++){
                        
                    panesItem[i] = new GridPane();
                        
                    panesItem[i].setPrefHeight(heightOption * 0.25);
                
                    panesItem[i].setPrefWidth(widthOptions);
                        
                    panesItem[i].getStyleClass().add("pane_item");
                        
                    panesItem[i].setVgap(2);
                        
                    panesItem[i].setHgap(2);
                }
            
                // A one-slot array, because the arrow handlers can only capture effectively final
                // locals but need to change the page index; it starts at 0, the page shown first.
                int[] indexProducts=new int[1];
                
                for(ProductInfoExt itemPlat : itemsPlat) {
                    
                    Button btnItem = new Button();
                    
                    btnItem.setWrapText(true);
                    
                    // Row 1, column 5 is the last cell of an item page. With more than 12 items
                    // that cell takes the previous/next pair and the item goes to the first cell
                    // of the next page; otherwise it takes the item, the twelfth and last.
                    if (row == 1 && column == columnItem - 1) {
                        
                        if(sizeItem > maxItems) {
                            
                            // Previous and next share the last cell, each taking half its width.
                            GridPane paneBtn = new GridPane();
                        
                            paneBtn.setPrefHeight((heightItem / 2)-4);

                            paneBtn.setPrefWidth(widthItem / columnItem);

                            Button btnNext = new Button();

                            Button btnPrevious = new Button();

                            btnNext.getStyleClass().add("option_cell");

                            btnPrevious.getStyleClass().add("option_cell");

                            btnNext.setGraphic(new ImageView(imageNext));

                            btnNext.setOnAction(new EventHandler<ActionEvent>() {

                                @Override
                                public void handle(ActionEvent event) {

                                    // Stops at the last item page. paneAllItem is cleared first,
                                    // since adding the new page at cell 0,0 would otherwise stack
                                    // it on the old one.
                                    if(indexProducts[0] < pagesItems - 1) {

                                        indexProducts[0]++;   

                                        paneAllItem.getChildren().clear();
                                        
                                        paneAllItem.add(panesItem[indexProducts[0]], 0,0);
                                    }
                                }
                            });

                            btnPrevious.setOnAction(new EventHandler<ActionEvent>() {

                                @Override
                                public void handle(ActionEvent event) {

                                    if(indexProducts[0] > 0) {

                                        indexProducts[0]--;

                                        paneAllItem.getChildren().clear();

                                        paneAllItem.add(panesItem[indexProducts[0]], 0,0);
                                    }

                                }
                            });

                            btnPrevious.setGraphic(new ImageView(imagebPrevious));

                            btnNext.setPrefWidth(paneBtn.getPrefWidth() / 2);

                            btnPrevious.setPrefWidth(paneBtn.getPrefWidth() / 2);

                            btnNext.setPrefHeight(paneBtn.getPrefHeight());

                            btnPrevious.setPrefHeight(paneBtn.getPrefHeight());

                            paneBtn.add(btnPrevious, 0,0);

                            paneBtn.add(btnNext, 1,0);

                            panesItem[indexItem].add(paneBtn, column,row);
                            
                            // The item that reached this cell goes to the first cell of the next
                            // page instead, so the cursor carries on from column 1.
                            indexItem++;
                            
                            column=0;

                            row=0;
                            
                            btnItem.setPrefHeight((heightItem / 2) - 4);
                        
                            btnItem.setPrefWidth(widthItem / columnItem);

                            panesItem[indexItem].add(btnItem, column,row);

                            column++;
                        }
                        else {
                            
                            // Twelve items or fewer: this last cell takes the twelfth item, and
                            // indexItem then equals pagesItems.
                            btnItem.setPrefHeight((heightItem / 2) - 4);
                        
                            btnItem.setPrefWidth(widthItem / columnItem);

                            panesItem[indexItem].add(btnItem, column,row);

                            indexItem++;

                            column=0;
                            
                            row=0;
                        }
                    }
                    else {
                        
                        btnItem.setPrefHeight((heightItem / 2) - 4);
                        
                        btnItem.setPrefWidth(widthItem / columnItem);
                        
                        panesItem[indexItem].add(btnItem, column,row);
                        
                        // Across row 0, then the end of row 0 wraps to the start of row 1.
                        if (column < columnItem - 1) {
                        
                            column++;
                        }
                        else {
                            
                            if(row < 1) {
                            
                                row++;
                            
                                column=0;
                            }
                        }
                    }
                    
                    // The starting look comes from listProducts for this carte copy: a chosen item
                    // shows its count when above 1 and the price times the count, and an item
                    // priced 0 shows only its name.
                    int number = 0;
                    
                    String name = "";
                    
                    int foundProduct= -1;
                                           
                    for (int i=0;i<listProducts.size();i++) {
                            
                        if(listProducts.get(i).getIdProduct()==itemPlat.getID() && listProducts.get(i).getIdCarte()==plat.getId() && listProducts.get(i).getIndex_carte()==plat.getIndex_carte()) {
                                
                            foundProduct= i;
                                
                            number = listProducts.get(i).getNumberProduct();
                        }
                    }

                    if(foundProduct == -1) {
                        
                        btnItem.getStyleClass().add("item_cell");
                        
                        if(itemPlat.getPriceSell() > 0) {
                            
                            name+=itemPlat.getName() + "\n" +Formats.CURRENCY.formatValue(itemPlat.getPriceSell());
                        }
                        
                        else {
                            
                            name+=itemPlat.getName();
                        }
                        
                        btnItem.setText(name);
                    }

                    else {

                        btnItem.getStyleClass().add("option_cell_selectionned");
                        
                        if(number > 1) {
                            
                            name+=number+" ";
                        }
                        
                        if(itemPlat.getPriceSell() > 0) {
                            
                            name+=itemPlat.getName() + "\n" +Formats.CURRENCY.formatValue(itemPlat.getPriceSell() * number);
                        }
                        
                        else {

                            name+=itemPlat.getName();
                        }

                        btnItem.setText(name);
                    }
                    
                    // Optional picture from images/products under the user's home folder, scaled
                    // to 30 x 30; a missing file leaves the button with text only.
                    if (itemPlat.getPath() != null) {
                        
                        File image = new File(new File(System.getProperty("user.home")), "images/products/" + itemPlat.getPath());
                        
                        if (image.exists()) {
                            
                            Image imageFX = new Image(image.toURI().toString(), 30, 30, false, false);
                            
                            btnItem.setGraphic(new ImageView(imageFX));
                        }
                    }
                    
                    // JavaFX reports a double click as a click with count 1 followed by one with
                    // count 2, so both branches run for it: on an unchosen item the first click
                    // selects it and the second removes it again.
                    btnItem.setOnMouseClicked(new EventHandler<MouseEvent>() {
                        
                        public void handle(MouseEvent event) {
                            
                            // Single click: chooses the item for this carte copy if it is not
                            // chosen yet (count 1, its sell price added), then shows its options
                            // below in either case.
                            if(event.getClickCount() == 1) {
                                
                                int foundProduct= -1;

                                for (int i=0;i<listProducts.size();i++) {

                                    if(listProducts.get(i).getIdProduct()==itemPlat.getID() && listProducts.get(i).getIdCarte()==plat.getId() && listProducts.get(i).getIndex_carte()==plat.getIndex_carte()) {

                                        foundProduct= i;
                                    }
                                }

                                if(foundProduct == -1) {
                                    
                                    btnItem.getStyleClass().remove("item_cell");

                                    btnItem.getStyleClass().add("option_cell_selectionned");
                                    
                                    // Records carte id and name, item id and name, count 1, price,
                                    // printer id and carte index; printName lists these.
                                    listProducts.add(new ProductTicket(plat.getId(), plat.getName(),itemPlat.getID(),itemPlat.getName(),1, itemPlat.getPriceSell(),itemPlat.getPrinterID(),plat.getIndex_carte()));
                                    
                                    String name = "";
                    
                                    if(itemPlat.getPriceSell() > 0) {

                                        name+= " 1 "+itemPlat.getName() + "\n" +Formats.CURRENCY.formatValue(itemPlat.getPriceSell());
                                    }

                                    else {

                                        name+= " 1 "+itemPlat.getName();
                                    }

                                    btnItem.setText(name);
                                    
                                    priceSell+=itemPlat.getPriceSell();
                                    
                                    button_close.setText("Ajouter \n   " + printPriceSell());
                                    
                                    printName();
                                }

                                // loadOption replaces what paneParentOption holds, so clicking
                                // another item on the same page switches the option area to that
                                // item.
                                try {
                                    loadOption(paneParentOption, itemPlat, plat);
                                } catch (BasicException ex) {
                                    Logger.getLogger(popUpOptionControllerNew1.class.getName()).log(Level.SEVERE, null, ex);
                                }
                            }  
                            
                            // Double click: removes the item from this carte copy together with
                            // its price and any ingredients and supplements chosen for it.
                            if(event.getClickCount() == 2) {
                                
                                int foundProduct= -1;

                                for (int i=0;i<listProducts.size();i++) {
                                                    
                                    if(listProducts.get(i).getIdProduct()==itemPlat.getID() && listProducts.get(i).getIdCarte()==plat.getId() && listProducts.get(i).getIndex_carte()==plat.getIndex_carte()) {
                                                        
                                        foundProduct= i;
                                    }
                                }
                                                
                                if(foundProduct != -1) {

                                    listProducts.remove(foundProduct);

                                    btnItem.getStyleClass().remove("option_cell_selectionned");

                                    btnItem.getStyleClass().add("item_cell");
                                                    
                                    priceSell-=itemPlat.getPriceSell();
                                    
                                    button_close.setText("Ajouter \n   " + printPriceSell());

                                    String name = "";

                                    if(itemPlat.getPriceSell() > 0) {

                                        name+=itemPlat.getName() + "\n" +Formats.CURRENCY.formatValue(itemPlat.getPriceSell());
                                    }
                                        
                                    else {

                                        name+=itemPlat.getName();
                                    }

                                    btnItem.setText(name);

                                    // The copies are edited while the originals are iterated;
                                    // removing from a list inside its own for-each would throw
                                    // ConcurrentModificationException.
                                    List<OptionItemOrder> listSupplement = new ArrayList<>();

                                    List<ItemOrderInfo> listIngredient = new ArrayList<>();

                                    listSupplement.addAll(listChoiceSupplement);

                                    listIngredient.addAll(listChoiceIngredient);
                                                  
                                    boolean delete = false;
                                    
                                    for(ItemOrderInfo ingredient: listChoiceIngredient) {

                                        if(ingredient.getIdCarte() == plat.getId() && ingredient.getIdProduct() == itemPlat.getID() && ingredient.getIndex_carte()==plat.getIndex_carte()) {

                                            listIngredient.remove(ingredient);

                                            delete = true;
                                        }
                                    }
                                    
                                    for(OptionItemOrder supplement : listChoiceSupplement) {

                                        if(supplement.getIdCarte() == plat.getId() && supplement.getIdProduct() == itemPlat.getID() && supplement.getIndex_carte()==plat.getIndex_carte()) {

                                            // Each supplement takes back its stored price times
                                            // its count; an entry stored at 0.0 takes back nothing
                                            // here.
                                            priceSell = priceSell - (supplement.getPrice() * supplement.getNumberOption());

                                            listSupplement.remove(supplement);

                                            delete = true;
                                        }
                                    }
                                    
                                    // The shared lists are refilled in place rather than replaced,
                                    // so the caller's list objects stay the ones edited. The
                                    // option area is then rebuilt so its buttons lose their chosen
                                    // look.
                                    if(delete) {
                                                      
                                        button_close.setText("Ajouter \n   " + printPriceSell());

                                        listChoiceSupplement.clear();

                                        listChoiceSupplement.addAll(listSupplement);

                                        listChoiceIngredient.clear();

                                        listChoiceIngredient.addAll(listIngredient);
                                        
                                        try {
                                            loadOption(paneParentOption, itemPlat, plat);
                                        } catch (BasicException ex) {
                                            Logger.getLogger(popUpOptionControllerNew1.class.getName()).log(Level.SEVERE, null, ex);
                                        }
                                    }

                                    printName();
                                }
                            }
                        }
                    });
                }
                
                // Pads the last item page with empty cells up to row 1, column 5. The break ends
                // the loop at that last cell. Twelve items leave no page to pad.
                while (indexItem < pagesItems && 2 >= row + 1 && columnItem - 1 >= column) {

                    Button btn = new Button();

                    btn.getStyleClass().add("option_cell");

                    btn.setPrefHeight((heightItem / 2) - 4);

                    btn.setPrefWidth(widthItem / columnItem);

                    panesItem[indexItem].add(btn, column, row);

                    if (column < columnItem - 1) {
                        
                        column++;
                    }

                    else {
                        
                        if (row < 1) {
                            
                            row++;
                            
                            column=0;
                        }
                        
                        else {
                            break;
                        }
                    }
                }
                
                // The last item page gets its own arrows at the cursor, which the padding loop
                // leaves on row 1, column 5.
                if(sizeItem > maxItems) {
                    
                    GridPane paneBtn = new GridPane();
                        
                    paneBtn.setPrefHeight((heightItem / 2)-4);

                    paneBtn.setPrefWidth(widthItem / columnItem);

                    Button btnNext = new Button();

                    Button btnPrevious = new Button();

                    btnNext.getStyleClass().add("option_cell");

                    btnPrevious.getStyleClass().add("option_cell");

                    btnNext.setGraphic(new ImageView(imageNext));

                    btnNext.setOnAction(new EventHandler<ActionEvent>() {

                        @Override
                        public void handle(ActionEvent event) {

                            if(indexProducts[0] < pagesItems -1 ) {

                                indexProducts[0]++;   

                                paneAllItem.getChildren().clear();

                                paneAllItem.add(panesItem[indexProducts[0]], 0,0);
                            }
                        }
                    });

                    btnPrevious.setOnAction(new EventHandler<ActionEvent>() {

                        @Override
                        public void handle(ActionEvent event) {

                            if(indexProducts[0] > 0) {

                                indexProducts[0]--;

                                paneAllItem.getChildren().clear();

                                paneAllItem.add(panesItem[indexProducts[0]], 0,0);
                            }

                        }
                    });

                    btnPrevious.setGraphic(new ImageView(imagebPrevious));

                    btnNext.setPrefWidth(paneBtn.getPrefWidth() / 2);

                    btnPrevious.setPrefWidth(paneBtn.getPrefWidth() / 2);

                    btnNext.setPrefHeight(paneBtn.getPrefHeight());

                    btnPrevious.setPrefHeight(paneBtn.getPrefHeight());

                    paneBtn.add(btnPrevious, 0,0);

                    paneBtn.add(btnNext, 1,0);

                    panesItem[indexItem].add(paneBtn, column,row);
                }
                
                // The first item page is shown at the start, which matches the arrows' index of 0.
                paneAllItem.add(panesItem[0], 0,0);
                
                panes[index].add(paneAllItem, 0, 1);
                
                panes[index].add(paneParentOption, 0, 2);
                
                // The next carte copy goes on the next page.
                index++;
                                
            }
            
            // Nothing to choose: the comment panel is shown and callOptions stays false, so the
            // promo and comment buttons never switch back to a page.
            if (ingredients.size() == 0 && options.size() == 0 && plats.size()==0) {

                lastView = "comments";

                callOptions = false;

                grid_main.getChildren().clear();

                grid_main.add(grid_comment, 0, 0);
            }
            
            else {
                
                // Shows page 0 with previous disabled; next is disabled as well when it is the
                // only page.
                lastView="options";
                
                callOptions=true;
                
                grid_main.getChildren().clear();

                
                page=0;
                
                grid_main.add(panes[page], 0, 0);
                
                btn_previous.setDisable(true);

                if(numberPage ==1) {
                    
                    next_btn.setDisable(true);
                }
              
                // Fills the summary from the choices the caller passed in.
                printName ();
            }
            
        } catch (BasicException ex) {
            // A data error is logged and the rest of setup is skipped, leaving the popup as far as
            // it got.
            Logger.getLogger(popUpOptionControllerNew1.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Builds the option area for one item of one carte copy into paneParent and replaces what it
     * held. The item's ingredients and supplement groups use the same layout as init on 6 x 5
     * pages of 30 cells, with arrows below when there are more than 30. Choices made here are
     * stored with the carte id, item id and carte index, and adding one requires that the item is
     * chosen for that copy in listProducts. It resets the row, column and left fields that init
     * also uses; init has finished with them before any click can call this.
     */
    public void loadOption(GridPane paneParent, ProductInfoExt product, CarteOrderInfo famille) throws BasicException{
        
        // Each call rebuilds the area from scratch.
        paneParent.getChildren().clear();
        
        GridPane paneParentOptions = new GridPane();
        
        FlowPane paneSouth = new FlowPane();
        
        paneSouth.setAlignment(Pos.CENTER_RIGHT);
        
        paneParentOptions.setPrefWidth(paneParent.getPrefWidth());
        
        // The grid takes 90% of the height; paneSouth, the arrow row, takes the other 10%.
        paneParentOptions.setPrefHeight(paneParent.getPrefHeight() * 0.9);
        
        List<SupplementInfo> optionsProduct = dlSales.getSupplementsByProduct(product.getID());

        List<SupplementItemInfo> ingredientsItem = dlSales.getIngredientsByProducts(product.getID());

        // The same cell count as init's NumberTotalOption, for this item.
        int sizeTotal = optionsProduct.size() + ingredientsItem.size();

        if (ingredientsItem.size() > 0) {

            sizeTotal += 1;
        }

        for (SupplementInfo supplement : optionsProduct) {

            List<SupplementItemInfo> optionsItem = dlSales.getSuppelementsItem(supplement.getiD());
            sizeTotal += optionsItem.size();
        }
        
        if(sizeTotal > 0) {
            
            // 30 cells per page, so 31 cells give 2 pages.
            numberPageFamille = (int) Math.ceil((double) sizeTotal / 30);

            GridPane[] paneOptionFamille = new GridPane[numberPageFamille];

            numberColumnFamille = 6;

            numberRowFamille = 5;

            widthButtonFamille = widthOptions / numberColumnFamille;

            heightButtonFamille = paneParentOptions.getPrefHeight() / numberRowFamille;

            for (int i = 0; i < numberPageFamille; i++) {

                paneOptionFamille[i] = new GridPane();

                paneOptionFamille[i].setHgap(5);

                paneOptionFamille[i].setVgap(5);
            }

            // Resets the cursor fields shared with init.
            column = 0;

            row = 0;

            indexFamille = 0;

            left = true;

            if (ingredientsItem.size() > 0) {
                
                Label labelTitle = new Label("Ingredients");

                labelTitle.setAlignment(Pos.CENTER);
                
                labelTitle.getStyleClass().add("ingredient_cell");

                // Same step as in init with 6 columns and 5 rows: rows 0 to 3 fill column by
                // column, then row 4 fills from column 5 back to column 0, whose cell ends the
                // page.
                if (row == numberRowFamille - 1 && column == 0) {

                    labelTitle.setPrefHeight(heightButtonFamille);

                    labelTitle.setPrefWidth(widthButtonFamille);

                    paneOptionFamille[indexFamille].add(labelTitle, column, row);

                    indexFamille++;

                    column = 0;

                    row = 0;

                    left = true;
                }
                else {

                    labelTitle.setPrefHeight(heightButtonFamille);

                    labelTitle.setPrefWidth(widthButtonFamille);

                    paneOptionFamille[indexFamille].add(labelTitle, column, row);

                    if (left == true) {

                        if (row < maxLigne - 1) {

                            row++;
                        } else {

                            if (column < numberColumnFamille - 1) {

                                row = 0;

                                column++;
                            } else {

                                row++;

                                left = false;
                            }
                        }
                    } else {

                        if (row < numberRowFamille - 1) {

                            row++;
                        } else {

                            if (column > 0) {

                                row = maxLigne;

                                column--;
                            }
                        }
                    }
                }

                for (SupplementItemInfo ingredient : ingredientsItem) {

                    Button btnIngredient = new Button(ingredient.getName());

                    if (row == numberRowFamille - 1 && column == 0) {

                        btnIngredient.setPrefHeight(heightButtonFamille);

                        btnIngredient.setPrefWidth(widthButtonFamille);

                        paneOptionFamille[indexFamille].add(btnIngredient, column, row);

                        indexFamille++;

                        column = 0;

                        row = 0;

                        left = true;
                    } else {

                        btnIngredient.setPrefHeight(heightButtonFamille);

                        btnIngredient.setPrefWidth(widthButtonFamille);

                        paneOptionFamille[indexFamille].add(btnIngredient, column, row);

                        if (left == true) {

                            if (row < maxLigne - 1) {

                                row++;
                            } else {

                                if (column < numberColumnFamille - 1) {

                                    row = 0;

                                    column++;
                                } else {

                                    row++;

                                    left = false;
                                }
                            }
                        } else {

                            if (row < numberRowFamille - 1) {

                                row++;
                            } else {

                                if (column > 0) {

                                    row = maxLigne;

                                    column--;
                                }
                            }
                        }
                    }

                    // An entry must match carte id, item id, ingredient id and carte index, so the
                    // same ingredient on another copy of the carte is tracked on its own.
                    int found = -1;

                    for (int i = 0; i < listChoiceIngredient.size(); i++) {

                        if (listChoiceIngredient.get(i).getIdCarte() == famille.getId() && listChoiceIngredient.get(i).getIdProduct() == product.getID() && listChoiceIngredient.get(i).getSupplement() == ingredient.getiD() && listChoiceIngredient.get(i).getIndex_carte() == famille.getIndex_carte()) {

                            found = i;
                        }
                    }

                    if (found != -1) {

                        btnIngredient.getStyleClass().add("option_cell_selectionned");

                        btnIngredient.setText("Sans " + ingredient.getName());
                    } 
                    
                    else {

                        btnIngredient.getStyleClass().add("option_cell");
                    }

                    // Adding a removal needs the item chosen for this copy (foundProduct); taking
                    // a removal back does not.
                    btnIngredient.setOnAction(new EventHandler<ActionEvent>() {

                        public void handle(ActionEvent event) {

                            int found = -1;

                            for (int i = 0; i < listChoiceIngredient.size(); i++) {

                                if (listChoiceIngredient.get(i).getIdCarte() == famille.getId() && listChoiceIngredient.get(i).getIdProduct() == product.getID() && listChoiceIngredient.get(i).getSupplement() == ingredient.getiD() && listChoiceIngredient.get(i).getIndex_carte() == famille.getIndex_carte()) {

                                    found = i;
                                }
                            }
                            
                            int foundProduct= -1;
                        
                            for (int i=0;i<listProducts.size();i++) {
                                                    
                                if(listProducts.get(i).getIdProduct()==product.getID() && listProducts.get(i).getIdCarte()==famille.getId() && listProducts.get(i).getIndex_carte()==famille.getIndex_carte()) {
                                                        
                                    foundProduct= i;
                                }
                            }
                            
                            // When the item is not chosen, the press only refreshes the summary.
                            if (found == -1) {
                                
                                if(foundProduct!=-1) {

                                    listChoiceIngredient.add(new ItemOrderInfo(famille.getId(), product.getID(), ingredient.getiD(), ingredient.getName(), product.getName(), famille.getName(), famille.getIndex_carte()));

                                    btnIngredient.setText("Sans " + ingredient.getName());

                                    btnIngredient.getStyleClass().remove("option_cell");

                                    btnIngredient.getStyleClass().add("option_cell_selectionned");
                                }
                            } 
                            
                            else {

                                btnIngredient.setText(ingredient.getName());

                                btnIngredient.getStyleClass().remove("option_cell_selectionned");

                                btnIngredient.getStyleClass().add("option_cell");

                                listChoiceIngredient.remove(found);
                            }

                            printName();
                        }
                    });
                }
            }

            if (optionsProduct.size() > 0) {

                // Same group title and item buttons as in init, keyed to this item and carte copy.
                for (SupplementInfo option : optionsProduct) {

                    List<SupplementItemInfo> optionsItem = dlSales.getSuppelementsItem(option.getiD());

                    Label labelTitleOption = new Label(option.getName());

                    labelTitleOption.getStyleClass().add("label_title_option");

                    // Same r,g,b to hex conversion as for the group titles in init.
                    if (option.getColor() != null) {

                        String[] tabColor = option.getColor().split(",");

                        Color color = new Color(Integer.parseInt(tabColor[0]), Integer.parseInt(tabColor[1]), Integer.parseInt(tabColor[2]));

                        String hex = Integer.toHexString(color.getRGB() & 0xffffff);

                        if (hex.length() < 6) {

                            int length = 6 - hex.length();

                            for (int h = 0; h < length; h++) {

                                hex = "0" + hex;
                            }
                        }

                        hex = "#" + hex;

                        labelTitleOption.setStyle("-fx-background-color: " + hex + ";");
                    } else {

                        labelTitleOption.getStyleClass().add("title_supplements");
                    }

                    labelTitleOption.setAlignment(Pos.CENTER);

                    // Same cursor step as for the ingredient cells above.
                    if (row == numberRowFamille - 1 && column == 0) {

                        labelTitleOption.setPrefHeight(heightButtonFamille);

                        labelTitleOption.setPrefWidth(widthButtonFamille);

                        paneOptionFamille[indexFamille].add(labelTitleOption, column, row);

                        indexFamille++;

                        column = 0;

                        row = 0;

                        left = true;
                    } 
                    
                    else {

                        labelTitleOption.setPrefHeight(heightButtonFamille);

                        labelTitleOption.setPrefWidth(widthButtonFamille);

                        paneOptionFamille[indexFamille].add(labelTitleOption, column, row);

                        if (left == true) {

                            if (row < maxLigne - 1) {

                                row++;
                            } 
                            
                            else {

                                if (column < numberColumnFamille - 1) {

                                    row = 0;

                                    column++;
                                } 
                                
                                else {

                                    row++;

                                    left = false;
                                }
                            }
                        } 
                        
                        else {

                            if (row < numberRowFamille - 1) {

                                row++;
                            } 
                            
                            else {

                                if (column > 0) {

                                    row = maxLigne;

                                    column--;
                                }
                            }
                        }
                    }

                    for (SupplementItemInfo optionItem : optionsItem) {

                        Button btnSupplement = new Button();

                        btnSupplement.setWrapText(true);

                        int found = -1;

                        int number = 0;

                        for (int i = 0; i < listChoiceSupplement.size(); i++) {

                            if (listChoiceSupplement.get(i).getIdCarte() == famille.getId() && listChoiceSupplement.get(i).getIdProduct() == product.getID() && listChoiceSupplement.get(i).getSupplement() == optionItem.getiD() && listChoiceSupplement.get(i).getIndex_carte() == famille.getIndex_carte()) {

                                found = i;

                                number = listChoiceSupplement.get(i).getNumberOption();
                            }
                        }

                        String name = "";

                        if (found == -1) {

                            if (option.getColor() != null) {

                                String[] tabColor = option.getColor().split(",");

                                Color color = new Color(Integer.parseInt(tabColor[0]), Integer.parseInt(tabColor[1]), Integer.parseInt(tabColor[2]));

                                String hex = Integer.toHexString(color.getRGB() & 0xffffff);

                                if (hex.length() < 6) {

                                    int length = 6 - hex.length();

                                    for (int h = 0; h < length; h++) {

                                        hex = "0" + hex;
                                    }
                                }

                                hex = "#" + hex;

                                btnSupplement.setStyle("-fx-background-color: " + hex + ";");

                                btnSupplement.getStyleClass().add("option_cell_base");
                            } 
                            
                            else {

                                btnSupplement.getStyleClass().add("option_cell");
                            }

                            name += optionItem.getName() + "\n" + Formats.CURRENCY.formatValue(optionItem.getPrice());

                            btnSupplement.setText(name);
                        } 
                        
                        else {

                            btnSupplement.getStyleClass().add("option_cell_selectionned");

                            if (number > 1) {

                                name += number + " ";
                            }

                            name += optionItem.getName() + "\n" + Formats.CURRENCY.formatValue(optionItem.getPrice() * number);

                            btnSupplement.setText(name);
                        }
                        
                        // Same long and short press rules as for the product's own supplements,
                        // except that adding an entry or raising its count needs the item chosen
                        // for this copy; the count reset and the removal at the limit do not.
                        btnSupplement.setOnMousePressed(new EventHandler<MouseEvent>() {
                            public void handle(MouseEvent event) {

                                pressedTime = new Date();
                            }
                        });

                        btnSupplement.setOnMouseReleased(new EventHandler<MouseEvent>() {
                            public void handle(MouseEvent event) {

                                timeClicked = new Date().getTime() - pressedTime.getTime();/*in milisecond*/

                                if (timeClicked >= 1000) {
                                    
                                    int found = -1;

                                    int number = 0;

                                    for (int i = 0; i < listChoiceSupplement.size(); i++) {

                                        if (listChoiceSupplement.get(i).getIdCarte() == famille.getId() && listChoiceSupplement.get(i).getIdProduct() == product.getID() && listChoiceSupplement.get(i).getSupplement() == optionItem.getiD() && listChoiceSupplement.get(i).getIndex_carte() == famille.getIndex_carte()) {

                                            found = i;

                                            number = listChoiceSupplement.get(i).getNumberOption();
                                        }
                                    }

                                    if (found == -1) {

                                        int foundProduct= -1;
                        
                                        for (int i=0;i<listProducts.size();i++) {

                                            if(listProducts.get(i).getIdProduct()==product.getID() && listProducts.get(i).getIdCarte()==famille.getId() && listProducts.get(i).getIndex_carte()==famille.getIndex_carte()) {

                                                foundProduct= i;
                                            }
                                        }
                                        
                                        if(foundProduct!=-1) {
                                        
                                            // Free unit: stored at price 0.0, with no change to
                                            // priceSell.
                                            listChoiceSupplement.add(new OptionItemOrder(famille.getId(), product.getID(), optionItem.getiD(), optionItem.getName(), product.getName(), famille.getName(), 1, option.getIsBold(), 0.0, famille.getIndex_carte()));

                                            String name = " 1 " + optionItem.getName()+ "\n" + Formats.CURRENCY.formatValue(optionItem.getPrice());

                                            btnSupplement.setText(name);

                                            button_close.setText("Ajouter \n  " + printPriceSell());

                                            if (btnSupplement.getStyleClass().contains("option_cell")) {

                                                btnSupplement.getStyleClass().remove("option_cell");
                                            }

                                            if (btnSupplement.getStyleClass().contains("option_cell_base")) {

                                                btnSupplement.getStyleClass().remove("option_cell_base");
                                            }

                                            btnSupplement.setStyle("-fx-background-color: #f56123;");

                                            btnSupplement.getStyleClass().add("option_cell_selectionned");
                                        }

                                    } 
                                    
                                    else {

                                        if (number == 1) {

                                            if (listChoiceSupplement.get(found).getPrice() != 0) {

                                                priceSell = priceSell - optionItem.getPrice();
                                            }
                                        } 
                                        
                                        else {

                                            // Same count reset arithmetic as for the product's own
                                            // supplements.
                                            priceSell = priceSell - (number * optionItem.getPrice()) + listChoiceSupplement.get(found).getPrice();
                                        }

                                        button_close.setText("Ajouter \n   " + printPriceSell());

                                        listChoiceSupplement.get(found).setNumberOption(1);

                                        String name = " 1 " + optionItem.getName()+ "\n" + Formats.CURRENCY.formatValue(optionItem.getPrice());

                                        btnSupplement.setText(name);
                                    }
                                } 
                                
                                else {
                                    
                                    int found = -1;

                                    int number = 0;

                                    for (int i = 0; i < listChoiceSupplement.size(); i++) {

                                        if (listChoiceSupplement.get(i).getIdCarte() == famille.getId() && listChoiceSupplement.get(i).getIdProduct() == product.getID() && listChoiceSupplement.get(i).getSupplement() == optionItem.getiD() && listChoiceSupplement.get(i).getIndex_carte() == famille.getIndex_carte()) {

                                            found = i;

                                            number = listChoiceSupplement.get(i).getNumberOption();
                                        }
                                    }
                                    
                                    int foundProduct= -1;
                        
                                    for (int i=0;i<listProducts.size();i++) {

                                        if(listProducts.get(i).getIdProduct()==product.getID() && listProducts.get(i).getIdCarte()==famille.getId() && listProducts.get(i).getIndex_carte()==famille.getIndex_carte()) {

                                            foundProduct= i;
                                        }
                                    }

                                    if (found == -1) {

                                        if(foundProduct!=-1) {
                                            
                                            listChoiceSupplement.add(new OptionItemOrder(famille.getId(), product.getID(), optionItem.getiD(), optionItem.getName(), product.getName(), famille.getName(), 1, option.getIsBold(), optionItem.getPrice(), famille.getIndex_carte()));

                                            String name = " 1 " + optionItem.getName()+ "\n" + Formats.CURRENCY.formatValue(optionItem.getPrice());

                                            btnSupplement.setText(name);

                                            priceSell = priceSell + optionItem.getPrice();

                                            button_close.setText("Ajouter \n   " + printPriceSell());

                                            if (btnSupplement.getStyleClass().contains("option_cell")) {

                                                btnSupplement.getStyleClass().remove("option_cell");
                                            }

                                            if (btnSupplement.getStyleClass().contains("option_cell_base")) {

                                                btnSupplement.getStyleClass().remove("option_cell_base");
                                            }

                                            btnSupplement.setStyle("-fx-background-color: #f56123;");

                                            btnSupplement.getStyleClass().add("option_cell_selectionned");
                                        }
                                    } 
                                    
                                    else if (number < option.getNumber_click()) {

                                        if(foundProduct!=-1) {

                                            number++;

                                            listChoiceSupplement.get(found).setNumberOption(number);

                                            String name = number + " " + optionItem.getName() + "\n" + Formats.CURRENCY.formatValue(optionItem.getPrice() * number);

                                            btnSupplement.setText(name);

                                            if (number == 2) {

                                                if (listChoiceSupplement.get(found).getPrice() == 0) {

                                                    // From a free entry, going to 2 charges both units.
                                                    priceSell = priceSell + (2 * optionItem.getPrice());
                                                } 
                                                
                                                else {

                                                    priceSell = priceSell + optionItem.getPrice();
                                                }
                                            } 
                                            
                                            else {

                                                priceSell = priceSell + optionItem.getPrice();
                                            }

                                            button_close.setText("Ajouter \n   " + printPriceSell());
                                        }

                                    } 
                                    
                                    else {

                                        btnSupplement.getStyleClass().remove("option_cell_selectionned");

                                        if (option.getColor() != null) {

                                            String[] tabColor = option.getColor().split(",");

                                            Color color = new Color(Integer.parseInt(tabColor[0]), Integer.parseInt(tabColor[1]), Integer.parseInt(tabColor[2]));

                                            String hex = Integer.toHexString(color.getRGB() & 0xffffff);

                                            if (hex.length() < 6) {

                                                int length = 6 - hex.length();

                                                for (int h = 0; h < length; h++) {

                                                    hex = "0" + hex;
                                                }
                                            }

                                            hex = "#" + hex;

                                            btnSupplement.setStyle("-fx-background-color: " + hex + ";");

                                            btnSupplement.getStyleClass().add("option_cell_base");
                                        } else {

                                            btnSupplement.setStyle("-fx-background-color: #000000;");

                                            btnSupplement.getStyleClass().add("option_cell");
                                        }

                                        listChoiceSupplement.remove(found);

                                        // Takes off the limit times the unit price, as in init.
                                        priceSell = priceSell - (optionItem.getPrice() * option.getNumber_click());

                                        button_close.setText("Ajouter \n   " + printPriceSell());

                                        String name =  optionItem.getName()+ "\n" + Formats.CURRENCY.formatValue(optionItem.getPrice());

                                        btnSupplement.setText(name);
                                    }

                                    printName();
                                }
                            }
                        });

                        // Same cursor step as for the ingredient cells above.
                        if (row == numberRowFamille - 1 && column == 0) {

                            btnSupplement.setPrefHeight(heightButtonFamille);

                            btnSupplement.setPrefWidth(widthButtonFamille);

                            paneOptionFamille[indexFamille].add(btnSupplement, column, row);

                            indexFamille++;

                            column = 0;

                            row = 0;

                            left = true;
                        } 
                        
                        else {

                            btnSupplement.setPrefHeight(heightButtonFamille);

                            btnSupplement.setPrefWidth(widthButtonFamille);

                            paneOptionFamille[indexFamille].add(btnSupplement, column, row);

                            if (left == true) {

                                if (row < maxLigne - 1) {

                                    row++;
                                } 
                                
                                else {

                                    if (column < numberColumnFamille - 1) {

                                        row = 0;

                                        column++;
                                    } 
                                    
                                    else {

                                        row++;

                                        left = false;
                                    }
                                }
                            } 
                            
                            else {

                                if (row < numberRowFamille - 1) {

                                    row++;
                                } 
                                
                                else {

                                    if (column > 0) {

                                        row = maxLigne;

                                        column--;
                                    }
                                }
                            }

                        }
                    }
                }
            }
            
            // As in init, a page filled exactly leaves nothing to pad.
            if (left == true && (row != 0 || column != 0)) {

                while (row < maxLigne && column < numberColumnFamille) {

                    Button btn = new Button();

                    btn.getStyleClass().add("option_cell");

                    btn.setPrefHeight(heightButtonFamille);

                    btn.setPrefWidth(widthButtonFamille);

                    paneOptionFamille[indexFamille].add(btn, column, row);

                    if (row < maxLigne - 1) {

                        row++;
                    } 
                    
                    else {

                        if (column < numberColumnFamille - 1) {

                            row = 0;

                            column++;
                        } 
                        
                        else {

                            row++;

                            left = false;
                        }
                    }
                }

                // Bottom row from the cursor back to column 0, where the break stops the loop.
                while (numberRowFamille >= row + 1 && column >= 0) {

                    Button btn = new Button();

                    btn.getStyleClass().add("option_cell");

                    btn.setPrefHeight(heightButtonFamille);

                    btn.setPrefWidth(widthButtonFamille);

                    paneOptionFamille[indexFamille].add(btn, column, row);

                    if (row < numberRowFamille - 1) {

                        row++;
                    } 
                    
                    else {

                        if (column > 0) {

                            row = maxLigne;

                            column--;
                        } 
                        
                        else {
                            
                            break;
                        }
                    }
                }
            } 
            
            else if (left == false) {

                while (numberRowFamille >= row + 1 && column >= 0) {

                    Button btn = new Button();

                    btn.getStyleClass().add("option_cell");

                    btn.setPrefHeight(heightButtonFamille);

                    btn.setPrefWidth(widthButtonFamille);

                    paneOptionFamille[indexFamille].add(btn, column, row);

                    if (row < numberRowFamille - 1) {

                        row++;
                    } 
                    
                    else {

                        if (column > 0) {

                            row = maxLigne;

                            column--;
                        } 
                        
                        else {
                            
                            break;
                        }
                    }
                }
            }
            
            // Each call shows page 0. pageFamille is a field, so the arrows of every option area
            // built so far read and change this one value.
            pageFamille = 0;

            paneParentOptions.add(paneOptionFamille[pageFamille], 0, 0);

            paneSouth.setPrefWidth(paneParent.getPrefWidth());

            paneSouth.setPrefHeight(paneParent.getPrefHeight() * 0.1);

            // Arrows appear only when there are more than 30 cells, and so more than one page;
            // each arrow stops at the first or last page.
            if (sizeTotal > 30) {
                
                Button nextFamille = new Button();

                Button previuosFamille = new Button();
                
                Image imageNext = new Image(getClass().getResourceAsStream("/com/telvozo/images/1rightarrow.png"));
            
                nextFamille.setGraphic(new ImageView(imageNext));

                Image imagebPrevious = new Image(getClass().getResourceAsStream("/com/telvozo/images/1leftarrow.png"));

                previuosFamille.setGraphic(new ImageView(imagebPrevious));

                previuosFamille.setPrefHeight(paneSouth.getPrefHeight());

                nextFamille.setPrefHeight(paneSouth.getPrefHeight());

                nextFamille.setPrefWidth((widthButtonFamille / 2) - 4);

                previuosFamille.setPrefWidth((widthButtonFamille / 2) - 4);

                nextFamille.getStyleClass().add("option_cell");

                previuosFamille.getStyleClass().add("option_cell");

                nextFamille.setOnAction(new EventHandler<ActionEvent>() {

                    @Override
                    public void handle(ActionEvent event) {

                        if (pageFamille < numberPageFamille - 1) {

                            pageFamille++;

                            paneParentOptions.getChildren().clear();

                            paneParentOptions.add(paneOptionFamille[pageFamille], 0, 0);
                        }
                    }
                });

                previuosFamille.setOnAction(new EventHandler<ActionEvent>() {

                    @Override
                    public void handle(ActionEvent event) {

                        if (pageFamille > 0) {

                            pageFamille--;

                            paneParentOptions.getChildren().clear();

                            paneParentOptions.add(paneOptionFamille[pageFamille], 0, 0);
                        }

                    }
                });

                paneSouth.setVgap(2);

                paneSouth.setHgap(2);

                paneSouth.getChildren().add(previuosFamille);

                paneSouth.getChildren().add(nextFamille);
            }
        }
        
        // The grid goes in row 0 and the arrow row in row 1. Both are added even when the item has
        // no options, which leaves the area empty.
        paneParent.add(paneParentOptions, 0, 0);
        
        paneParent.add(paneSouth, 0, 1);
    }
    
    /**
     * Ends the popup when the choices pass its checks. It first drops carte supplements whose item
     * is no longer chosen, then checks each supplement group of the product that has limits, then
     * each carte's item count. valid and the three detail flags record the outcome; the stage
     * closes only when every check passes, and otherwise error notifications name the limits that
     * failed. The note is captured first, so getResult has it even when the checks fail.
     */
    public void Terminer() {
        
        try {
            
            // The only place the note is read from the text area; close does not read it.
            noteValue=note.getText();
            
            valid=true;
            
            validMax=true;
            
            validMin=true;
            
            validMaxPlat=true;
            
            List<OptionItemOrder> listOptionDelete = new ArrayList<>();
            
            // A carte supplement whose product id matches no chosen item, on any carte or copy, is
            // removed and its stored price times its count taken off priceSell. The match looks
            // only at the product id.
            for(OptionItemOrder supplement : listChoiceSupplement) {
                
                if(supplement.getIdProduct() != -1) {

                    int foundProduct = -1;

                    for (int i = 0; i < listProducts.size(); i++) {

                        if (listProducts.get(i).getIdProduct() == supplement.getIdProduct()) {

                            foundProduct = i;
                        }
                    }

                    if (foundProduct == -1) {

                        priceSell = priceSell - (supplement.getNumberOption() * supplement.getPrice());

                        listOptionDelete.add(supplement);
                    }
                }
            }

            // Removed after the loop, since removing inside the for-each would throw
            // ConcurrentModificationException.
            for (OptionItemOrder option : listOptionDelete) {

                listChoiceSupplement.remove(option);
            }
            
            // For each of the product's groups with limits, counts chosen units over every
            // supplement entry whose item belongs to that group, looked up one by one with
            // getSuppelementById. Entries chosen on carte items count too when they belong to the
            // same group, and two units of one item count as 2.
            for (SupplementInfo option : options) {

                if (option.getHas_options()) {

                    int number = 0;

                    for (OptionItemOrder supplement : listChoiceSupplement) {

                        SupplementItemInfo optionDB = dlSales.getSuppelementById(supplement.getSupplement());

                        if (optionDB.getId_supplement() == option.getiD()) {

                            number += supplement.getNumberOption();
                        }
                    }

                    // Minimum and maximum are checked separately.
                    if (number < option.getMin_options()) {

                        valid=false;
                        
                        validMin=false;
                    }

                    if (number > option.getMax_options()) {

                        valid=false;
                        
                        validMax=false;
                    }
                }
            }
            
            // Counts chosen items by carte id over all copies and compares the total with the copy
            // count: a carte with 2 copies allows 2 items in total, and 3 chosen fail. Each copy
            // repeats the same check.
            for (CarteOrderInfo plat :plats) {
                
                int number = 0;
                
                for(ProductTicket item : listProducts) {
                    
                    if(item.getIdCarte() == plat.getId()) {
                        
                        number ++;
                    }
                }
                
                if(number > plat.getNumber_carte()) {
                    
                    validMaxPlat=false;
                    
                    valid=false;
                }
            }

            // Only a fully valid result closes the stage; otherwise it stays open for corrections.
            if (valid) {

                stage.close();
            } 
            
            else {
                
                // When the minimum and maximum both fail they share one message; the item limit
                // has its own, so two notifications can appear at once.
                if(!validMin && !validMax) {
                    
                    new NotifyWindow(new JFrame(), NotifyType.ERROR_NOTIFICATION, "merci de prendre en consédiration le nombre minimum et maximum des option.", 1500, NPosition.TOP_RIGHT);
                }
                
                if(!validMin && validMax) {
                    
                    new NotifyWindow(new JFrame(), NotifyType.ERROR_NOTIFICATION, "merci de sélectionner le nombre minimum des options.", 1500, NPosition.TOP_RIGHT);
                }
                
                if(validMin && !validMax) {
                    
                    new NotifyWindow(new JFrame(), NotifyType.ERROR_NOTIFICATION, "merci de ne pas dépasser le nombre maximum des options.", 1500, NPosition.TOP_RIGHT);
                }
                
                if(!validMaxPlat) {
                    
                    new NotifyWindow(new JFrame(), NotifyType.ERROR_NOTIFICATION, "merci de ne pas dépasser le nombre maximum des produits.", 1500, NPosition.TOP_RIGHT);
                }
            }
            
        } catch (BasicException ex) {
            Logger.getLogger(popUpOptionControllerNew1.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Closes without any checks and sets valid false for getResult. Edits already made to the
     * shared lists and priceSell stay as they are.
     */
    public void close() {
        
        valid=false;
        
        stage.close();
    }
    
    /**
     * Toggles the 5% discount: pressing it while it is selected returns to no discount, and
     * otherwise it becomes the only selected button. The contains checks keep each style class in
     * the list at most once, since the list accepts duplicates and one remove drops only one copy.
     * The sibling methods below follow the same pattern for their own value.
     */
    public void loadDiscount5() {
        
        if(discountValue == 5) {
            
            // Deselecting only needs to touch this button, since no other button is selected while
            // this one is.
            discountValue = 0;
            
            if(discount5.getStyleClass().contains("btn_discount_selected")) {
                
                discount5.getStyleClass().remove("btn_discount_selected");
            }
            
            if(!discount5.getStyleClass().contains("btn_order")) {
                
                 discount5.getStyleClass().add("btn_order");
            }
        }
        
        else {

            // Selecting: this button gets btn_discount_selected and each of the other five gets
            // btn_order.
            discountValue = 5;
            
            if(discount5.getStyleClass().contains("btn_order")) {
                
                discount5.getStyleClass().remove("btn_order");
            }
            
            if(!discount5.getStyleClass().contains("btn_discount_selected")) {
            
                discount5.getStyleClass().add("btn_discount_selected");
            }

            if(discount10.getStyleClass().contains("btn_discount_selected")) {
                
                discount10.getStyleClass().remove("btn_discount_selected");
            }
            
            if(!discount10.getStyleClass().contains("btn_order")) {
                
                discount10.getStyleClass().add("btn_order");
            }

            if(discount15.getStyleClass().contains("btn_discount_selected")) {
                
                discount15.getStyleClass().remove("btn_discount_selected");
            }
            
            if(!discount15.getStyleClass().contains("btn_order")) {
                
                discount15.getStyleClass().add("btn_order");
            }
            
            if(discount20.getStyleClass().contains("btn_discount_selected")) {
                
                discount20.getStyleClass().remove("btn_discount_selected");
            }
            
            if(!discount20.getStyleClass().contains("btn_order")) {
                
                discount20.getStyleClass().add("btn_order");
            }
            
            if(discount50.getStyleClass().contains("btn_discount_selected")) {
                
                discount50.getStyleClass().remove("btn_discount_selected");
            }
            
            if(!discount50.getStyleClass().contains("btn_order")) {
                
                discount50.getStyleClass().add("btn_order");
            }
            
            if(offert.getStyleClass().contains("btn_discount_selected")) {
                
                offert.getStyleClass().remove("btn_discount_selected");
            }
            
            if(!offert.getStyleClass().contains("btn_order")) {
                
                offert.getStyleClass().add("btn_order");
            }
        }
    }
    
    /**
     * Same toggle for 10%.
     */
    public void loadDiscount10() {
        
        if(discountValue == 10) {
            
            discountValue = 0;
            
            if(discount10.getStyleClass().contains("btn_discount_selected")) {
                
                discount10.getStyleClass().remove("btn_discount_selected");
            }
            
            if(!discount10.getStyleClass().contains("btn_order")) {
                
                 discount10.getStyleClass().add("btn_order");
            }
        }
        
        else {

            // This button becomes the selected one and the other five go back to btn_order.
            discountValue = 10;
            
            if(discount5.getStyleClass().contains("btn_discount_selected")) {
                
                discount5.getStyleClass().remove("btn_discount_selected");
            }
            
            if(!discount5.getStyleClass().contains("btn_order")) {
            
                discount5.getStyleClass().add("btn_order");
            }

            if(discount10.getStyleClass().contains("btn_order")) {
                
                discount10.getStyleClass().remove("btn_order");
            }
            
            if(!discount10.getStyleClass().contains("btn_discount_selected")) {
            
                discount10.getStyleClass().add("btn_discount_selected");
            }

            if(discount15.getStyleClass().contains("btn_discount_selected")) {
                
                discount15.getStyleClass().remove("btn_discount_selected");
            }
            
            if(!discount15.getStyleClass().contains("btn_order")) {
                
                discount15.getStyleClass().add("btn_order");
            }
            
            if(discount20.getStyleClass().contains("btn_discount_selected")) {
                
                discount20.getStyleClass().remove("btn_discount_selected");
            }
            
            if(!discount20.getStyleClass().contains("btn_order")) {
                
                discount20.getStyleClass().add("btn_order");
            }
            
            if(discount50.getStyleClass().contains("btn_discount_selected")) {
                
                discount50.getStyleClass().remove("btn_discount_selected");
            }
            
            if(!discount50.getStyleClass().contains("btn_order")) {
                
                discount50.getStyleClass().add("btn_order");
            }
            
            if(offert.getStyleClass().contains("btn_discount_selected")) {
                
                offert.getStyleClass().remove("btn_discount_selected");
            }
            
            if(!offert.getStyleClass().contains("btn_order")) {
                
                offert.getStyleClass().add("btn_order");
            }
        }
    }
    
    /**
     * Same toggle for 15%.
     */
    public void loadDiscount15() {
        
        if(discountValue == 15) {
            
            discountValue = 0;
            
            if(discount15.getStyleClass().contains("btn_discount_selected")) {
                
                discount15.getStyleClass().remove("btn_discount_selected");
            }
            
            if(!discount15.getStyleClass().contains("btn_order")) {
                
                 discount15.getStyleClass().add("btn_order");
            }
        }
        
        else {

            // This button becomes the selected one and the other five go back to btn_order.
            discountValue = 15;
            
            if(discount5.getStyleClass().contains("btn_discount_selected")) {
                
                discount5.getStyleClass().remove("btn_discount_selected");
            }
            
            if(!discount5.getStyleClass().contains("btn_order")) {
            
                discount5.getStyleClass().add("btn_order");
            }

            if(discount10.getStyleClass().contains("btn_discount_selected")) {
                
                discount10.getStyleClass().remove("btn_discount_selected");
            }
            
            if(!discount10.getStyleClass().contains("btn_order")) {
                
                discount10.getStyleClass().add("btn_order");
            }

            if(discount15.getStyleClass().contains("btn_order")) {
                
                discount15.getStyleClass().remove("btn_order");
            }
            
            if(!discount15.getStyleClass().contains("btn_discount_selected")) {
            
                discount15.getStyleClass().add("btn_discount_selected");
            }
            
            if(discount20.getStyleClass().contains("btn_discount_selected")) {
                
                discount20.getStyleClass().remove("btn_discount_selected");
            }
            
            if(!discount20.getStyleClass().contains("btn_order")) {
                
                discount20.getStyleClass().add("btn_order");
            }
            
            if(discount50.getStyleClass().contains("btn_discount_selected")) {
                
                discount50.getStyleClass().remove("btn_discount_selected");
            }
            
            if(!discount50.getStyleClass().contains("btn_order")) {
                
                discount50.getStyleClass().add("btn_order");
            }
            
            if(offert.getStyleClass().contains("btn_discount_selected")) {
                
                offert.getStyleClass().remove("btn_discount_selected");
            }
            
            if(!offert.getStyleClass().contains("btn_order")) {
                
                offert.getStyleClass().add("btn_order");
            }
        }
    }
    
    /**
     * Same toggle for 20%.
     */
    public void loadDiscount20() {
        
        if(discountValue == 20) {
            
            discountValue = 0;
            
            if(discount20.getStyleClass().contains("btn_discount_selected")) {
                
                discount20.getStyleClass().remove("btn_discount_selected");
            }
            
            if(!discount20.getStyleClass().contains("btn_order")) {
                
                 discount20.getStyleClass().add("btn_order");
            }
        }
        
        else {

            // This button becomes the selected one and the other five go back to btn_order.
            discountValue = 20;
            
            if(discount5.getStyleClass().contains("btn_discount_selected")) {
                
                discount5.getStyleClass().remove("btn_discount_selected");
            }
            
            if(!discount5.getStyleClass().contains("btn_order")) {
            
                discount5.getStyleClass().add("btn_order");
            }

            if(discount10.getStyleClass().contains("btn_discount_selected")) {
                
                discount10.getStyleClass().remove("btn_discount_selected");
            }
            
            if(!discount10.getStyleClass().contains("btn_order")) {
                
                discount10.getStyleClass().add("btn_order");
            }
            
            if(discount15.getStyleClass().contains("btn_discount_selected")) {
                
                discount15.getStyleClass().remove("btn_discount_selected");
            }
            
            if(!discount15.getStyleClass().contains("btn_order")) {
        
                discount15.getStyleClass().add("btn_order");
            }

            if(discount20.getStyleClass().contains("btn_order")) {
                
                discount20.getStyleClass().remove("btn_order");
            }
            
            if(!discount20.getStyleClass().contains("btn_discount_selected")) {
            
                discount20.getStyleClass().add("btn_discount_selected");
            }
            
            if(discount50.getStyleClass().contains("btn_discount_selected")) {
                
                discount50.getStyleClass().remove("btn_discount_selected");
            }
            
            if(!discount50.getStyleClass().contains("btn_order")) {
                
                discount50.getStyleClass().add("btn_order");
            }
            
            if(offert.getStyleClass().contains("btn_discount_selected")) {
                
                offert.getStyleClass().remove("btn_discount_selected");
            }
            
            if(!offert.getStyleClass().contains("btn_order")) {
                
                offert.getStyleClass().add("btn_order");
            }
        }
    }
    
    /**
     * Same toggle for 50%.
     */
    public void loadDiscount50() {
        
        if(discountValue == 50) {
            
            discountValue = 0;
            
            if(discount50.getStyleClass().contains("btn_discount_selected")) {
                
                discount50.getStyleClass().remove("btn_discount_selected");
            }
            
            if(!discount50.getStyleClass().contains("btn_order")) {
                
                 discount50.getStyleClass().add("btn_order");
            }
        }
        
        else {

            // This button becomes the selected one and the other five go back to btn_order.
            discountValue = 50;
            
            if(discount5.getStyleClass().contains("btn_discount_selected")) {
                
                discount5.getStyleClass().remove("btn_discount_selected");
            }
            
            if(!discount5.getStyleClass().contains("btn_order")) {
        
                discount5.getStyleClass().add("btn_order");
            }

            if(discount10.getStyleClass().contains("btn_discount_selected")) {
                
                discount10.getStyleClass().remove("btn_discount_selected");
            }
            
            if(!discount10.getStyleClass().contains("btn_order")) {
                
                discount10.getStyleClass().add("btn_order");
            }
            
            if(discount15.getStyleClass().contains("btn_discount_selected")) {
                
                discount15.getStyleClass().remove("btn_discount_selected");
            }
            
            if(!discount15.getStyleClass().contains("btn_order")) {
        
                discount15.getStyleClass().add("btn_order");
            }
            
            if(discount20.getStyleClass().contains("btn_discount_selected")) {
                
                discount20.getStyleClass().remove("btn_discount_selected");
            }
            
            if(!discount20.getStyleClass().contains("btn_order")) {
                
                discount20.getStyleClass().add("btn_order");
            }

            if(discount50.getStyleClass().contains("btn_order")) {
                
                discount50.getStyleClass().remove("btn_order");
            }
            
            if(!discount50.getStyleClass().contains("btn_discount_selected")) {
            
                discount50.getStyleClass().add("btn_discount_selected");
            }
            
            if(offert.getStyleClass().contains("btn_discount_selected")) {
                
                offert.getStyleClass().remove("btn_discount_selected");
            }
            
            if(!offert.getStyleClass().contains("btn_order")) {
                
                offert.getStyleClass().add("btn_order");
            }
        }
    }
    
    /**
     * Same toggle for the offert button, stored as 100.
     */
    public void loadOffert() {
        
        if(discountValue == 100) {
            
            discountValue = 0;
            
            if(offert.getStyleClass().contains("btn_discount_selected")) {
                
                offert.getStyleClass().remove("btn_discount_selected");
            }
            
            if(!offert.getStyleClass().contains("btn_order")) {
                
                 offert.getStyleClass().add("btn_order");
            }
        }
        
        else {

            // The offert button becomes the selected one and the five percentage buttons go back
            // to btn_order.
            discountValue = 100;
            
            if(discount5.getStyleClass().contains("btn_discount_selected")) {
                
                discount5.getStyleClass().remove("btn_discount_selected");
            }
            
            if(!discount5.getStyleClass().contains("btn_order")) {
        
                discount5.getStyleClass().add("btn_order");
            }

            if(discount10.getStyleClass().contains("btn_discount_selected")) {
                
                discount10.getStyleClass().remove("btn_discount_selected");
            }
            
            if(!discount10.getStyleClass().contains("btn_order")) {
                
                discount10.getStyleClass().add("btn_order");
            }
            
            if(discount15.getStyleClass().contains("btn_discount_selected")) {
                
                discount15.getStyleClass().remove("btn_discount_selected");
            }
            
            if(!discount15.getStyleClass().contains("btn_order")) {
        
                discount15.getStyleClass().add("btn_order");
            }
            
            if(discount20.getStyleClass().contains("btn_discount_selected")) {
                
                discount20.getStyleClass().remove("btn_discount_selected");
            }
            
            if(!discount20.getStyleClass().contains("btn_order")) {
                
                discount20.getStyleClass().add("btn_order");
            }
            
            if(discount50.getStyleClass().contains("btn_discount_selected")) {
                
                discount50.getStyleClass().remove("btn_discount_selected");
            }
            
            if(!discount50.getStyleClass().contains("btn_order")) {
                
                discount50.getStyleClass().add("btn_order");
            }

            if(offert.getStyleClass().contains("btn_order")) {
                
                offert.getStyleClass().remove("btn_order");
            }
            
            if(!offert.getStyleClass().contains("btn_discount_selected")) {
            
                offert.getStyleClass().add("btn_discount_selected");
            }
        }
    }
    
    /**
     * Toggles the discount panel. A second press while it is on show returns to the current page,
     * but only when pages exist; otherwise the panel is shown again.
     */
    public void loadPromo() {
        
        if("promo".equals(lastView) && callOptions) {
            
            grid_main.getChildren().clear();

            grid_main.add(panes[page], 0, 0);
            
            lastView="options";
        }
        
        else {
            
            grid_main.getChildren().clear();

            grid_main.add(grid_discount, 0, 0);
            
            lastView="promo";
        }
    }
    
    /**
     * Toggles the comment panel the same way: a second press returns to the current page only when
     * pages exist.
     */
    public void loadComment() {
       
        if("comments".equals(lastView) && callOptions) {
            
            grid_main.getChildren().clear();

            grid_main.add(panes[page], 0, 0);
            
            lastView="options";
        }
        
        else {
            
            grid_main.getChildren().clear();

            grid_main.add(grid_comment, 0, 0);
            
            lastView="comments";
        }
    }
    
    /**
     * Returns to the page last shown; page is unchanged, so paging resumes where it stopped.
     */
    public void loadOptions() {
       
        // With no option page (callOptions false) the panel shown stays.
        if (!callOptions) {
            
            return;
        }
        
        grid_main.getChildren().clear();
        
        grid_main.add(panes[page], 0, 0);
        
        lastView="options";
    }
    
    /**
     * A whole quantity uses the integer format, so 2.0 shows as an integer, while 1.5 goes through
     * the decimal format.
     */
    public void printMultiply() {
        
        if (quantity == Math.round(quantity)) {

            quantity_label.setText(Formats.INT.formatValue(quantity));
        } 
        
        else {

            quantity_label.setText(Formats.DOUBLE.formatValue(quantity));
        }
    }
    
    /**
     * Adds one unit. The button shows priceSell times the new quantity, while priceSell itself
     * stays a unit price.
     */
    public void increaseQuantity() {
        
        quantity++;
        
        printMultiply();
        
        button_close.setText("Ajouter \n   " + printPriceSell());
    }
    
    /**
     * Steps down only while quantity is above 1, so a whole quantity never drops below 1.
     */
    public void decreaseQuantity() {
        
        if (quantity>1) {
            
            quantity--;
            
            printMultiply();
            
            button_close.setText("Ajouter\n   " + printPriceSell() );
        }
    }
    
    /**
     * Total for display: unit price times quantity, so 8.50 x 2 gives 17.00 before formatting.
     * getResult returns the unit price, not this total.
     */
    public String printPriceSell() {
        
        return Formats.CURRENCY.formatValue(priceSell * quantity);
    }
    
    /**
     * Slots: 0 ingredient removals, 1 supplements, 2 quantity, 3 unit price, 4 carte items, 5
     * discount percent, 6 note, 7 valid. The lists are the live ones the popup edited, and the
     * numbers are boxed. Call it after the stage closes, so that Terminer or close has set valid
     * and the note.
     */
    public Object[] getResult() {
         
        result[0] = listChoiceIngredient;
        
        result[1] = listChoiceSupplement;
        
        result[2] = this.quantity;
        
        result[3] = this.priceSell;
        
        result[4] = this.listProducts;
        
        result[5]= discountValue;
        
        result[6] = this.noteValue;
        
        result[7] = this.valid;
        
        return result;
    }
    
    /**
     * Moves forward one page while option view is on show and sets both arrow texts for the new
     * page from nameNext and namePrevious. Next disables itself on the last page, and previous is
     * enabled again.
     */
    public void next() {
        
        if ("options".equals(lastView) && page < numberPage-1) {
            
            page = page + 1;
            
            grid_main.getChildren().clear();
            
            grid_main.add(panes[page], 0, 0);
            
            next_btn.setText(nameNext[page]);
            
            btn_previous.setText(namePrevious[page]);
            
            lastView="options";
            
            btn_previous.setDisable(false);
            
            if(page == numberPage-1) {
                
                next_btn.setDisable(true);
            }
        }
    }
    
    /**
     * Moves back one page while option view is on show and sets both arrow texts for the new page.
     * Previous disables itself on page 0, and next is enabled again.
     */
    public void previous() {
        
        if ("options".equals(lastView) && page > 0) {
            
            page = page - 1;
            
            grid_main.getChildren().clear();
            
            grid_main.add(panes[page], 0, 0);
            
            lastView="options";
            
            next_btn.setText(nameNext[page]);
            
            btn_previous.setText(namePrevious[page]);
            
            next_btn.setDisable(false);
            
            if(page == 0) {
                
                btn_previous.setDisable(true);
            }
        }
    }
    
    /**
     * Builds the summary label in three parts: the product's own removals as "Sans" plus the name;
     * its own supplements once per unit, followed by + and printPrice when the stored price is
     * above 0; then each chosen carte item followed by its removals and supplements, matched by
     * carte id, item id and carte index. A supplement with a count of 2 appears twice in a row.
     */
    public void printName () {
        
        String nameOption = "";
        
        for (ItemOrderInfo ingredient : listChoiceIngredient) {

            if(ingredient.getIdProduct() == -1) {

                nameOption+= "Sans "+ingredient.getNameSupplement() +" ";
            }
        }

        for (OptionItemOrder option : listChoiceSupplement) {

            if(option.getIdProduct() == -1) {

                // Free units, stored at price 0, show without a price.
                for(int i=0;i<option.getNumberOption();i++) {

                    if(option.getPrice()>0) {

                        nameOption+= "-"+option.getNameSupplement() +"+"+option.printPrice()+" ";
                    }

                    else {

                        nameOption+= "-"+option.getNameSupplement() +" ";
                    }
                    
                }   
            }
        }
        
        // Items appear in listProducts order, each followed by its own choices.
        for(ProductTicket product : listProducts) {
            
            nameOption+= "-"+product.getNameProduct() +" ";
            
            for (ItemOrderInfo ingredient : listChoiceIngredient) {

                if(ingredient.getIdCarte() == product.getIdCarte() && ingredient.getIdProduct() == product.getIdProduct() && ingredient.getIndex_carte() == product.getIndex_carte()) {

                    nameOption+= "Sans "+ingredient.getNameSupplement() +" ";
                }
            }

            for (OptionItemOrder option : listChoiceSupplement) {

                if(option.getIdCarte() == product.getIdCarte() && option.getIdProduct() == product.getIdProduct() && option.getIndex_carte() == product.getIndex_carte()) {

                    for(int i=0;i<option.getNumberOption();i++) {

                        if(option.getPrice() > 0) {

                            nameOption+= "-"+option.getNameSupplement() +"+"+option.printPrice()+" ";
                        }

                        else {

                            nameOption+= "-"+option.getNameSupplement() +" ";
                        }
                    }

                   
                }  
            }
        }
        
        label_option.setText(nameOption);
    }
}
