/*
 * Validates and totals one D record that sits under an insured person (DUKAsigurat), which in turn
 * sits under an employer (DUKAngajator). checkTag reads the attributes D_1 to D_21 in a fixed
 * order from the shared ValneDex validator. It keeps each raw string next to a parsed date, long
 * or double and raises S-coded errors when fields break cross-field rules. aggregation then adds
 * the parsed day counts into the running totals of the insured person and the employer, so it
 * relies on checkTag having filled the parsed fields first. initialization clears the fields so
 * the object can be reused.
 */
package valnedex.v0;

import java.util.Date;

/**
 * Each attribute is kept as its raw string, and most also have a companion field ending in _f that
 * holds the parsed Date, long or double used by the checks and totals.
 */
public class DUKAsiguratD extends DUKDataObjectRoot {
  String _D_1;
  String _D_2;
  String _D_3;
  String _D_4;
  String _D_5; Date _D_5_f;
  String _D_6; Date _D_6_f;
  String _D_7; Date _D_7_f;
  String _D_8;
  String _D_9;   long   _D_9_f;
  String _D_10;  long   _D_10_f;
  String _D_11;
  String _D_12;
  String _D_13;
  String _D_14;  long   _D_14_f;
  String _D_15;  long   _D_15_f;
  String _D_16;  long   _D_16_f;
  String _D_17;  long   _D_17_f;
  String _D_18;  long   _D_18_f;
  String _D_19;  double _D_19_f;
  String _D_20;  long   _D_20_f;
  String _D_21;  long   _D_21_f;

  public DUKAsiguratD(ValneDex validator, DUKDataObjectRoot parent) {
    super(validator, parent);
  }

  /**
   * The casts need the parent to be a DUKAsigurat whose own parent is a DUKAngajator, otherwise a
   * ClassCastException stops validation. Attributes are read one by one between startValidation
   * and endValidation, and each rule runs right after the fields it needs have been read.
   */
  public void checkTag(int level) {
    DUKAsigurat asigurat = (DUKAsigurat)_parent;
    DUKAngajator angajator = (DUKAngajator)asigurat._parent;

    startValidation(0);

    _D_1 = _validator.nextAttribute("D_1", 5, 4, 1);
    _D_2 = _validator.nextAttribute("D_2", 10, 4, 1);
    // Joins D_1 and D_2 with "?%" into one key and stores it at the parent's current _ind_S90
    // slot, then advances the index, so each D record adds exactly one entry to the parent's
    // _keys_S90.
    asigurat._keys_S90[asigurat._ind_S90] = _D_1 + "?%" + _D_2;
    asigurat._ind_S90++;
    
    _D_3 = _validator.nextAttribute("D_3", 5, 4, 0);
    _D_4 = _validator.nextAttribute("D_4", 10, 4, 0);

    // S92 applies only when D_1 and D_2 are both present and D_3/D_4 repeat the same pair exactly.
    if ((_D_1 != null) && (_D_2 != null) && _D_1.equals(_D_3) && _D_2.equals(_D_4))
      _validator.addError(1, "S92", "", _validator.fillParams("perechea D_3 (@0@), D_4 (@1@) trebuie sa fie diferita de perechea D_1, D_2", _D_3, _D_4));

    // S93 requires D_3 and D_4 to be both present or both absent.
    if ((_D_3 == null) && (_D_4 != null) || (_D_3 != null) && (_D_4 == null))
      _validator.addError(1, "S93", "", _validator.fillParams("D_3 (@0@) este necompletat daca si numai daca D_4 (@1@) este necompletat", _D_3, _D_4));

    // The parsed date is copied from _validator._dateValue right after each read, because the next
    // nextAttribute call overwrites that shared field.
    _D_5 = _validator.nextAttribute("D_5", 0, 3, 1); _D_5_f = _validator._dateValue;
    _D_6 = _validator.nextAttribute("D_6", 0, 3, 1); _D_6_f = _validator._dateValue;
    _D_7 = _validator.nextAttribute("D_7", 0, 3, 1); _D_7_f = _validator._dateValue;
    _D_8 = _validator.nextAttributeAsNif("D_8", 0);

    // A missing D_9 parses to 0, and that 0 later sends the record to no employer bucket in
    // aggregation.
    _D_9 = _validator.nextAttributeInList(_params._codBoala, "D_9", 2, 4, 1); _D_9_f = (_D_9 == null) ? 0L : Long.parseLong(_D_9);

    if ("09".equals(_D_9) && (_D_8 == null)) _validator.addError(1, "S97", "Pe cod de indemnizatie 09 trebuie sa se completeze CNP-ul copilului pentru care a fost eliberat certificatul medical", "daca D_9 = '09' atunci D_8 este obligatoriu"); 
    // Unlike S97, S98 passes a trailing 0 to addError, and so do the other S-code calls that end
    // in 0.
    if ("11".equals(_D_9)) _validator.addError(1, "S98", "Certificatele cu codul de indemnizatie 11 nu se raporteaza la F.N.U.A.S.S.", "D_9 = '11' nu se raporteaza", 0);

    // _integerValue is shared in the same way as _dateValue, so it is captured before the next
    // read.
    _D_10 = _validator.nextAttributeInInterval(1L, 4L, "D_10", 0, 1, 1); _D_10_f = _validator._integerValue;

    if ((_D_5_f != null) && (_D_6_f != null) && (_D_7_f != null)) {
      // k is the gap in milliseconds from D_6 to D_7. A limit of 9 days lets D_6 on the 1st and
      // D_7 on the 10th pass, while D_7 on the 11th fails, and a D_7 earlier than D_6 also fails.
      long  k = _D_7_f.getTime() - _D_6_f.getTime();
      
      if ((_D_10_f == 1) && (("01".equals(_D_9)) || ("04".equals(_D_9)) || ("05".equals(_D_9))) && ((k < 0) || (k > 9L * 24L * 60L * 60L * 1000L))) {
        _validator.addError(1, "S96.1", "Concediul medical eliberat pentru incapacitate temporara de munca de catre medicul de familie nu poate depasi 10 zile", 
                            _validator.fillParams("D_6 (@0@) si D_7 (@1@) nu respecta regula", _D_6, _D_7));
      }
      
      // Same gap with a 4-day limit, for example the 1st to the 5th passes and the 1st to the 6th
      // fails.
      if (((_D_10_f == 1) || (_D_10_f == 3)) && ("06".equals(_D_9)) && ((k < 0) || (k > 4L * 24L * 60L * 60L * 1000L))) { 
        _validator.addError(1, "S96.2", "Concediul medical eliberat in ambulatoriu pentru urgente medico-chirurgicale nu poate depasi 5 zile", 
                            _validator.fillParams("D_6 (@0@) si D_7 (@1@) nu respecta regula", _D_6, _D_7));
      }

    } //S96: Pentru concediul medical eliberat pentru incapacitate temporara de munca de catre medicul de familie zilele rezultate prin scaderea din D_7 a D_6 trebuie sa fie de maxim 10 
    //      Pentru concediul medical eliberat in ambulatoriu pentru urgente medico-chirurgicale nu pot depasi 5 zile

    _D_11 = _validator.nextAttribute("D_11", 3, 4, 0);
    _D_12 = _validator.nextAttribute("D_12", 2, 4, 0);

    // S100.1 allows at most one of D_11 and D_12.
    if ((_D_11 != null) && (_D_12 != null))
      _validator.addError(1, "S100.1", "Codurile de urgente medico-chirurgicale si boli infecto-contagioase nu se pot completa simultan", _validator.fillParams("D_11 (@0@) si D_12 (@1@) nu pot fi completate simultan", _D_11, _D_12));

    if ("06".equals(_D_9)) {
      boolean invalid = false;
      // invalid set to true means the error is raised. D_11 must parse as a whole number from 1 to
      // 175. A null or non-numeric value also raises it.
      if (_D_11 != null) { try { long j = Long.parseLong(_D_11); if ((j < 1) || (j > 175)) invalid = true; } catch (Throwable _t) { invalid = true; } }
      else invalid = true;

      if (invalid) _validator.addError(1, "S100.3", "", _validator.fillParams("daca D_9 = '06' atunci D_11 (@0@) trebuie sa aiba o valoare din nomenclatorul de urgente medico-chirurgicale", _D_11));
      // When D_9 is 06, D_12 must be empty even if D_11 is valid.
      if (_D_12 != null) _validator.addError(1, "S100.2", "", _validator.fillParams("daca D_9 = '06' atunci D_12 (@0@) nu trebuie completat", _D_12));
    }

    if ("05".equals(_D_9)) {
      // When D_9 is 05 the roles swap: D_11 must be empty and D_12 must be a code from 1 to 36.
      if (_D_11 != null) _validator.addError(1, "S101.1", "", _validator.fillParams("daca D_9 = '05' atunci D_11 (@0@) nu trebuie completat", _D_11));

      boolean invalid = false;
      // As above, invalid raises the error. D_12 must be a whole number from 1 to 36.
      if (_D_12 != null) { try { long j = Long.parseLong(_D_12); if ((j < 1) || (j > 36)) invalid = true; } catch (Throwable _t) { invalid = true; } }
      else invalid = true;

      if (invalid) _validator.addError(1, "S101.2", "", _validator.fillParams("daca D_9 = '05' atunci D_12 (@0@) trebuie sa aiba o valoare din nomenclatorul de boli infecto-contagioase", _D_12));
    }

    _D_13 = _validator.nextAttribute("D_13", 10, 4, 0);

    // The date rule runs only when both dates parsed and neither D_3 nor D_4 is filled.
    if ((_D_5_f != null) && (_D_6_f != null) && ((_D_3 == null) && (_D_4 == null))) { //S95: D_3 si D_4 sunt completate daca si numai daca D_9 = '07' sau '08' sau D_10 = '2' sau '4' sau D_13 != null
      // When D_9_f is 7 or 8, or D_10_f is 2 or 4, or D_13 is present, only D_6 falling after D_5
      // is an error. The one-day limit in the else branch does not apply here.
      if ((_D_9_f == 7) || (_D_9_f == 8) || (_D_10_f == 2) || (_D_10_f == 4) || (_D_13 != null)) {
        if (_D_6_f.after(_D_5_f)) {
          _validator.addError(1, "S95.1", "Daca D_3 = D_4 = null si D_6 > D_5: Data de inceput a valabilitatii concediului medical nu poate fi mai mare decat data acordarii in cazul concediului medical initial", 
                              _validator.fillParams("daca D_3 sau D_4 nu sunt completate atunci D_5 (@0@), D_6 (@1@) nu respecta regula", _D_5, _D_6));
        }
      }
      else {
        if (_D_6_f.after(_D_5_f)) {
          _validator.addError(1, "S95.2", "Daca D_3 = D_4 = null si D_6 > D_5: Data de inceput a valabilitatii concediului medical nu poate fi mai mare decat data acordarii in cazul concediului medical initial", 
                              _validator.fillParams("daca D_3 sau D_4 nu sunt completate atunci D_5 (@0@), D_6 (@1@) nu respecta regula", _D_5, _D_6));
        }
        else if (_D_5_f.getTime() - _D_6_f.getTime() > 24L*60L*60L*1000L) {
          _validator.addError(1, "S95.2", "daca D_3 = D_4 = null si D_5 > D_6 + 1: Data acordarii unui certificat medical initial trebuie sa fie aceeasi cu data de inceput a perioadei de valabilitate sau mai mare cu cel mult o zi cu urmatoarele exceptii: "
                            + "- pentru perioada de internare "
                            + "- pentru sarcina si lauzie (numai concediu medical pentru maternitate) "
                            + "- situaii pentru care este necesar avizul medicului expert al asigurrilor sociale peste 90 de zile "
                            + "- in caz de carantin", 
                            _validator.fillParams("daca D_3 sau D_4 nu sunt completate atunci D_5 (@0@), D_6 (@1@) nu respecta regula", _D_5, _D_6), 0);
        }
      }
    }

    if ("10".equals(_D_9) && (_D_13 == null))
      _validator.addError(1, "S102", "Pentru reducerea cu 1/4 a duratei normale de lucru se completeaza numarul avizului medicului expert", _validator.fillParams("daca D_9 = '10' atunci D_13 (@0@) trebuie completat", _D_13));

    _D_14 = _validator.nextAttributeInInterval(DUKConst.LONG_0, DUKConst.LONG_2, "D_14", 0, 1, 1); _D_14_f = _validator._integerValue;

    // S103 flags a D_14 above 5.
    if (_D_14_f > 5L) {
      _validator.addError(1, "S103", "Numarul de zile suportate de angajator nu trebuie sa depaseasca 5 zile", _validator.fillParams("D_14 (@0@) <= 5", _D_14));
    }

    _D_15 = _validator.nextAttributeInInterval(DUKConst.LONG_0, DUKConst.LONG_2, "D_15", 0, 1, 1); _D_15_f = _validator._integerValue;
    _D_16 = _validator.nextAttributeInInterval(DUKConst.LONG_0, DUKConst.LONG_2, "D_16", 0, 1, 1); _D_16_f = _validator._integerValue;

    long k = _D_14_f + _D_15_f;

    // D_16 must equal D_14 + D_15. For example, 3 and 7 need D_16 = 10.
    if (_D_16_f != k)
      _validator.addError(1, "S105.1", "", _validator.fillParams("D_16 (@0@) = D_14 + D_15 (@1@)", _D_16, Long.toString(k)));
    
    // k is reused to hold _params.nzl for the employer's report month and year, and D_16 may not
    // exceed it.
    k = _params.nzl(angajator._luna_r_f, angajator._an_r_f);
    
    if (_D_16_f > k)
      _validator.addError(1, "S105.2", "Numarul de zile lucratoare aferente concediului medical depaseste numarul total de zile lucratoare din luna de raportare", _validator.fillParams("D_16 (@0@) <= NZL (@1@)", _D_16, Long.toString(k)));

    _D_17 = _validator.nextAttributeInInterval(DUKConst.LONG_0, DUKConst.LONG_6, "D_17", 0, 1, 1); _D_17_f = _validator._integerValue;
    _D_18 = _validator.nextAttributeInInterval(DUKConst.LONG_0, DUKConst.LONG_3, "D_18", 0, 1, 1); _D_18_f = _validator._integerValue;

    // A zero D_18 is reported here, and the average check below then uses 0.00 as the expected
    // value on its first try.
    if (_D_18_f == 0L)
      _validator.addError(1, "S107.1", "Numarul de zile aferente veniturilor din ultimele 6 luni nu poate fi zero", "D_18 nu poate fi 0");


    if (_D_18_f > 132L)
      _validator.addError(1, "S107.2", "Numar de zile aferente veniturilor din ultimile 6 luni nu poate depasi 132 zile lucratoare", _validator.fillParams("D_18 (@0@) <= 132", _D_18));

    // The pattern call differs only in its fourth argument: 4 when the employer's report year is
    // 2011 and month is 1, and 2 otherwise.
    if ((angajator._an_r_f == 2011) && (angajator._luna_r_f == 1)) _D_19 = _validator.nextAttributeDblPattern(0.00, null, 6, 4, "D_19", 1);
    else _D_19 = _validator.nextAttributeDblPattern(0.00, null, 6, 2, "D_19", 1);

    _D_19_f = _validator._realValue;

    double m;

    // The expected average D_17 / D_18 is scaled by 10000, rounded and scaled back, so four
    // decimals are kept. For example, D_17 = 1000 and D_18 = 3 give 333.3333 when round returns
    // the nearest whole number.
    if (_D_18_f != 0) {
      m = _D_17_f * 10000.00 / _D_18_f;
      m = _validator.round(m);
      m = m / 10000.00;
    }
    else {m = 0.00;}

    // The comparison is an exact double equality, and a mismatch triggers a second try at two
    // decimals.
    if (_D_19_f != m) {
      // media se accepta si cu rotunjire la 2 zecimale
      m = _D_17_f * 100.00;
      m = m / _D_18_f;
      m = _validator.round(m);
      m = m / 100.00;

      if (_D_19_f != m)
        _validator.addError(1, "S108", "Media zilnica a bazei de calcul - mod de calcul eronat", _validator.fillParams("D_19 (@0@) = D_17 / D_18 (@1@)", _D_19, Double.toString(m)));
    }

    //S109: Pentru cod indemnizatie 07, 08, 09, 10, 15 indemnizatia se suporta din FNUASS
    _D_20 = _validator.nextAttributeInInterval(DUKConst.LONG_0, DUKConst.LONG_15, "D_20", 0, 1, 1); _D_20_f = _validator._integerValue;

    // The range 7 to 10 is inclusive and 15 is added to it, and D_20 must then be 0.
    if ((_D_20_f != 0) && ((_D_9_f >= 7) && (_D_9_f <= 10) || (_D_9_f == 15)))
      _validator.addError(1, "S109", "Pentru cod indemnizatie 07, 08, 09, 10, 15 indemnizatia se suporta doar din FNUASS", _validator.fillParams("D_20 (@0@) = 0 in conditiile regulii", _D_20));

    _D_21 = _validator.nextAttributeInInterval(DUKConst.LONG_0, DUKConst.LONG_15, "D_21", 0, 1, 1); _D_21_f = _validator._integerValue;

    endValidation(0);
  }
  
  /**
   * The parsed D_9_f picks a bucket of employer counters: 1 to 6 or 12 to 14, then 7 or 10, 8, 9
   * and 15. Inside each bucket, asigurat._val_C_1 equal to 2 picks a second set of counters. Codes
   * outside these buckets, such as 0 or 11, skip the employer totals but still reach the insured
   * person's totals at the end.
   */
  public void aggregation(int level) {
    DUKAsigurat asigurat = (DUKAsigurat)_parent;
    DUKAngajator angajator = (DUKAngajator)asigurat._parent;

    if (((_D_9_f >= 1L) && (_D_9_f <= 6L) || (_D_9_f >= 12L) && (_D_9_f <= 14L))) { 
      if (asigurat._val_C_1 != 2L) { 
        // Only this bucket with _val_C_1 not 2 also adds D_14 and D_20. Every other bucket adds
        // just the count, D_16, D_15 and D_21.
        angajator._cnt_A40++; angajator._agg_A41 += _D_16_f; angajator._agg_A42 += _D_14_f; 
        angajator._agg_A43 += _D_15_f; angajator._agg_A44 += _D_20_f; angajator._agg_A45 += _D_21_f;
      }
      else {
        angajator._cnt_A106++; angajator._agg_A107 += _D_16_f; angajator._agg_A108 += _D_15_f; angajator._agg_A109 += _D_21_f;
      }
    }

    if ((_D_9_f == 7L) || (_D_9_f == 10L)) { 
      if (asigurat._val_C_1 != 2L) {
        angajator._cnt_A46++; angajator._agg_A47 += _D_16_f; angajator._agg_A48 += _D_15_f; angajator._agg_A49 += _D_21_f; 
      }
      else {
        angajator._cnt_A110++; angajator._agg_A111 += _D_16_f; angajator._agg_A112 += _D_15_f; angajator._agg_A113 += _D_21_f; 
      }
    }
    
    if (_D_9_f == 8L) { 
      if (asigurat._val_C_1 != 2L) {
        angajator._cnt_A50++; angajator._agg_A51 += _D_16_f; angajator._agg_A52 += _D_15_f; angajator._agg_A53 += _D_21_f; 
      }
      else {
        angajator._cnt_A114++; angajator._agg_A115 += _D_16_f; angajator._agg_A116 += _D_15_f; angajator._agg_A117 += _D_21_f; 
      }
    }
    
    if (_D_9_f == 9L) { 
      if (asigurat._val_C_1 != 2L) {
        angajator._cnt_A54++; angajator._agg_A55 += _D_16_f; angajator._agg_A56 += _D_15_f; angajator._agg_A57 += _D_21_f; 
      }
      else {
        angajator._cnt_A118++; angajator._agg_A119 += _D_16_f; angajator._agg_A120 += _D_15_f; angajator._agg_A121 += _D_21_f; 
      }
    }
    
    if (_D_9_f == 15L) { 
      if (asigurat._val_C_1 != 2L) { 
        angajator._cnt_A58++; angajator._agg_A59 += _D_16_f; angajator._agg_A60 += _D_15_f; angajator._agg_A61 += _D_21_f; 
      }
      else {
        angajator._cnt_A122++; angajator._agg_A123 += _D_16_f; angajator._agg_A124 += _D_15_f; angajator._agg_A125 += _D_21_f; 
      }
    }

    // These totals are added for every record whatever its code, and D_16 goes into both S59 and
    // S80.
    asigurat._agg_S59 += _D_16_f;
    asigurat._agg_S65 += _D_20_f; asigurat._agg_S66 += _D_21_f;
    asigurat._agg_S80 += _D_16_f;
  }

  /**
   * Resets the raw strings to null and the parsed companions to null or zero, so a reused object
   * does not carry values over from the previous record.
   */
  public void initialization() {
    _D_1 = null;
    _D_2 = null;
    _D_3 = null;
    _D_4 = null;
    _D_5 = null; _D_5_f = null;
    _D_6 = null; _D_6_f = null;
    _D_7 = null; _D_7_f = null;
    _D_8 = null;
    _D_9 = null;
    _D_10 = null;  _D_10_f = 0;
    _D_11 = null;
    _D_12 = null;
    _D_13 = null;
    _D_14 = null;  _D_14_f = 0;
    _D_15 = null;  _D_15_f = 0;
    _D_16 = null;  _D_16_f = 0;
    _D_17 = null;  _D_17_f = 0;
    _D_18 = null;  _D_18_f = 0;
    _D_19 = null;  _D_19_f = 0;
    _D_20 = null;  _D_20_f = 0;
    _D_21 = null;  _D_21_f = 0;
  }
}
