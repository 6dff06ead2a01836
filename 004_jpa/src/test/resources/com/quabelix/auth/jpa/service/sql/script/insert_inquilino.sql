INSERT INTO inquilino (codigo, codigoInquilinoSistema, nome, ativo, proprietaria, proprietariaId, dataProprietaria) VALUES (999, 999999, 'Inquilino de Teste', TRUE, '', '2147483647', CURRENT_DATE);
