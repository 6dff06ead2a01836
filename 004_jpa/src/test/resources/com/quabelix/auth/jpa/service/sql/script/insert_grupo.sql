INSERT INTO grupo (id, codigoInquilino, nome, provedorAutenticacao) VALUES (999, 999, 'grupoteste', 2);
