-- Schema of the bundled database huabeisai.db, built with sqlite3 at build time
-- (DatabaseManager copies it from the class path). One section per part.

-- main
CREATE TABLE UpdateTable (ver INTEGER);
INSERT INTO UpdateTable (ver) VALUES (5);

-- course

-- exam

-- faq
