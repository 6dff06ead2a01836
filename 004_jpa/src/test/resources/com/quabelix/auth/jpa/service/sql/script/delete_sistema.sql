DELETE FROM sistema WHERE codigoInquilino = 999;
