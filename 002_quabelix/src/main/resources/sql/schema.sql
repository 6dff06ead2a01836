-- Schema of the multi-tenant store (MariaDB). Safe to run again.
CREATE TABLE IF NOT EXISTS inquilino (
  codigo INT NOT NULL PRIMARY KEY,
  codigoInquilinoSistema INT NOT NULL,
  nome VARCHAR(255) NOT NULL,
  ativo BOOLEAN NOT NULL,
  proprietaria LONGBLOB,
  proprietariaId VARCHAR(255),
  dataProprietaria DATE,
  versao BIGINT NOT NULL DEFAULT 1
);

CREATE TABLE IF NOT EXISTS sistema (
  codigo INT NOT NULL,
  codigoInquilino INT NOT NULL,
  nome VARCHAR(255) NOT NULL,
  versao BIGINT NOT NULL DEFAULT 1,
  PRIMARY KEY (codigo, codigoInquilino)
);

CREATE TABLE IF NOT EXISTS modulo (
  codigo INT NOT NULL,
  codigoInquilino INT NOT NULL,
  nome VARCHAR(255) NOT NULL,
  qtdUsuarios INT NOT NULL,
  dataValidade DATE NOT NULL,
  codigoSistema INT,
  inquilinoSistema INT,
  versao BIGINT NOT NULL DEFAULT 1,
  PRIMARY KEY (codigo, codigoInquilino)
);

CREATE TABLE IF NOT EXISTS usuario (
  id INT NOT NULL PRIMARY KEY,
  codigoInquilino INT NOT NULL,
  codigousuariosistema INT NOT NULL,
  nomecurto VARCHAR(255) NOT NULL,
  nomelongo VARCHAR(255) NOT NULL,
  email VARCHAR(255) NOT NULL,
  provedorautenticacao INT NOT NULL,
  senha VARCHAR(255),
  dataAlteracao DATETIME NOT NULL,
  dataUltimoLogin DATETIME,
  versao BIGINT NOT NULL DEFAULT 1,
  UNIQUE (email, codigoInquilino, provedorautenticacao)
);

CREATE TABLE IF NOT EXISTS grupo (
  id INT NOT NULL PRIMARY KEY,
  codigoInquilino INT NOT NULL,
  nome VARCHAR(255) NOT NULL,
  provedorAutenticacao INT NOT NULL,
  versao BIGINT NOT NULL DEFAULT 1
);

CREATE TABLE IF NOT EXISTS grupousuario (
  id INT NOT NULL PRIMARY KEY,
  codigoInquilino INT NOT NULL,
  idGrupo INT NOT NULL,
  idUsuario INT NOT NULL,
  versao BIGINT NOT NULL DEFAULT 1
);

CREATE TABLE IF NOT EXISTS propriedadeinquilino (
  nome VARCHAR(255) NOT NULL,
  codigoInquilino INT NOT NULL,
  valor VARCHAR(4000),
  versao BIGINT NOT NULL DEFAULT 1,
  PRIMARY KEY (nome, codigoInquilino)
);

-- EclipseLink's table of generated ids; they start above the ids the test data uses.
CREATE TABLE IF NOT EXISTS SEQUENCE (
  SEQ_NAME VARCHAR(50) NOT NULL PRIMARY KEY,
  SEQ_COUNT DECIMAL(38)
);
INSERT IGNORE INTO SEQUENCE (SEQ_NAME, SEQ_COUNT) VALUES ('SEQ_GEN', 1000);
