INSERT INTO sistema (codigo, codigoInquilino, nome) VALUES (8, 999, 'Sistema de teste');
