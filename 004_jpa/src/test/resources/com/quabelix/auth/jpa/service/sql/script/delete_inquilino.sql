DELETE FROM inquilino WHERE codigo = 999;
