-- hamileapp_new.db (DatabaseNew, version 4): the day table plus the baby names.
CREATE TABLE KIZ_ADLAR (ID INTEGER PRIMARY KEY, AD TEXT, ANLAM TEXT, YENI INTEGER);
CREATE TABLE ERKEK_ADLAR (ID INTEGER PRIMARY KEY, AD TEXT, ANLAM TEXT, YENI INTEGER);
INSERT INTO KIZ_ADLAR VALUES (1, 'Ela', 'Ceylan', 0), (2, 'Zeynep', 'Değerli bir taş', 0),
    (3, 'Elif', 'İnce, narin', 0), (4, 'Defne', 'Bir ağaç', 0), (5, 'Nehir', 'Irmak', 0),
    (6, 'Ada', 'Etrafı suyla çevrili kara', 0), (7, 'Duru', 'Berrak, saf', 0), (8, 'Asya', 'Bir kıta', 0),
    (9, 'Lina', 'Yumuşak, narin', 1), (10, 'Mira', 'Deniz', 1);
INSERT INTO ERKEK_ADLAR VALUES (1001, 'Ali', 'Yüce', 0), (1002, 'Can', 'Ruh, yaşam', 0),
    (1003, 'Deniz', 'Büyük su', 0), (1004, 'Emir', 'Buyruk, bey', 0), (1005, 'Kerem', 'Cömertlik', 0),
    (1006, 'Mert', 'Yiğit, güvenilir', 0), (1007, 'Alp', 'Kahraman', 0), (1008, 'Arda', 'Bir nehir', 0),
    (1009, 'Aras', 'Bir nehir', 1), (1010, 'Efe', 'Yiğit, ağabey', 1);
PRAGMA user_version = 4;
