-- Day table shared by hamileapp.db and hamileapp_new.db: one row per pregnancy day 1..280.
-- Columns in the order the code reads them: ID, baby text, zero-based week, mother text, size, photo.
CREATE TABLE GUN (ID INTEGER PRIMARY KEY, BEBEK TEXT, HAFTA INTEGER, ANNE TEXT, BUYUKLUK TEXT, FOTO TEXT);
CREATE TEMP TABLE BOY (HAFTA INTEGER PRIMARY KEY, BUYUKLUK TEXT);
INSERT INTO BOY VALUES (0, ''), (1, ''), (2, ''), (3, 'bir haşhaş tohumu'), (4, 'bir susam tanesi'),
    (5, 'bir mercimek'), (6, 'bir yaban mersini'), (7, 'bir ahududu'), (8, 'bir kiraz'), (9, 'bir çilek'),
    (10, 'bir incir'), (11, 'bir erik'), (12, 'bir şeftali'), (13, 'bir limon'), (14, 'bir elma'),
    (15, 'bir avokado'), (16, 'bir nar'), (17, 'bir dolmalık biber'), (18, 'bir mango'), (19, 'bir muz'),
    (20, 'bir havuç'), (21, 'bir papaya'), (22, 'bir greyfurt'), (23, 'bir mısır koçanı'), (24, 'bir karnabahar'),
    (25, 'bir marul'), (26, 'bir lahana'), (27, 'bir patlıcan'), (28, 'bir balkabağı'), (29, 'bir salatalık demeti'),
    (30, 'bir hindistan cevizi'), (31, 'bir kereviz'), (32, 'bir ananas'), (33, 'bir kavun'), (34, 'bir kabak'),
    (35, 'bir pırasa demeti'), (36, 'bir ıspanak demeti'), (37, 'bir pazı demeti'), (38, 'bir bal kabağı'),
    (39, 'bir karpuz');
WITH RECURSIVE d(ID) AS (SELECT 1 UNION ALL SELECT ID + 1 FROM d WHERE ID < 280)
INSERT INTO GUN
SELECT ID,
       'Bugün hamileliğinizin ' || ID || '. günü. Bebeğiniz ' || ((ID - 1) / 7 + 1) || '. haftasında büyümeye devam ediyor.',
       (ID - 1) / 7,
       CASE WHEN ID <= 91 THEN 'İlk üç ayda bulantı ve yorgunluk sık görülür; bol dinlenin ve az az, sık sık yiyin.'
            WHEN ID <= 189 THEN 'İkinci üç ayda enerjiniz artar; hafif yürüyüşler ve dengeli beslenme iyi gelir.'
            ELSE 'Son üç ayda doğuma hazırlanın; bebeğinizin hareketlerini takip edin ve doktor kontrollerini aksatmayın.' END,
       BUYUKLUK,
       'Foto ' || ((ID - 1) / 7 + 1)
FROM d JOIN BOY ON BOY.HAFTA = (ID - 1) / 7;
