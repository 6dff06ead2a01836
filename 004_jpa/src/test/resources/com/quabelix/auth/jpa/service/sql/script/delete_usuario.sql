DELETE FROM usuario WHERE codigoInquilino = 999;
