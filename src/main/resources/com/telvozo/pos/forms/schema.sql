-- The popup's tables. AppView runs this file each time it opens a database, so a new one gets them.
CREATE TABLE IF NOT EXISTS products (
    id INT PRIMARY KEY,
    name VARCHAR(255) NOT NULL,
    pricesell DOUBLE DEFAULT 0 NOT NULL,
    printer INT DEFAULT 1 NOT NULL,
    -- a file name under ~/images/products, or null
    image VARCHAR(255)
);

-- Supplement groups; color is "r,g,b" (0 to 255 each) or null.
CREATE TABLE IF NOT EXISTS supplements (
    id INT PRIMARY KEY,
    name VARCHAR(255) NOT NULL,
    color VARCHAR(20),
    isbold BOOLEAN DEFAULT FALSE NOT NULL,
    number_click INT DEFAULT 1 NOT NULL,
    has_options BOOLEAN DEFAULT FALSE NOT NULL,
    min_options INT DEFAULT 0 NOT NULL,
    max_options INT DEFAULT 0 NOT NULL
);

CREATE TABLE IF NOT EXISTS supplement_items (
    id INT PRIMARY KEY,
    id_supplement INT NOT NULL REFERENCES supplements(id),
    name VARCHAR(255) NOT NULL,
    price DOUBLE DEFAULT 0 NOT NULL
);

-- The supplement groups offered on a product.
CREATE TABLE IF NOT EXISTS product_supplements (
    product INT NOT NULL REFERENCES products(id),
    supplement INT NOT NULL REFERENCES supplements(id),
    PRIMARY KEY (product, supplement)
);

-- The removable ingredients of a product, each an item of some supplement group.
CREATE TABLE IF NOT EXISTS product_ingredients (
    product INT NOT NULL REFERENCES products(id),
    ingredient INT NOT NULL REFERENCES supplement_items(id),
    PRIMARY KEY (product, ingredient)
);

-- The cartes of a menu product; number_carte is how many items of the carte the menu holds.
CREATE TABLE IF NOT EXISTS cartes (
    id INT PRIMARY KEY,
    product INT NOT NULL REFERENCES products(id),
    name VARCHAR(255) NOT NULL,
    order_carte INT DEFAULT 0 NOT NULL,
    number_carte INT DEFAULT 1 NOT NULL
);

-- The products that can be chosen in a carte.
CREATE TABLE IF NOT EXISTS carte_products (
    carte INT NOT NULL REFERENCES cartes(id),
    product INT NOT NULL REFERENCES products(id),
    PRIMARY KEY (carte, product)
);
