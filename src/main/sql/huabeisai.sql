-- Schema of the bundled database huabeisai.db (built with sqlite3 at build time).
CREATE TABLE UpdateTable (ver INTEGER);
INSERT INTO UpdateTable (ver) VALUES (5);
