DELETE FROM grupo WHERE codigoInquilino = 999;
