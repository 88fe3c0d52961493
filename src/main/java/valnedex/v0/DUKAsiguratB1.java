/*
 * Validates one B1 row of an insured person. checkTag reads the B1 attributes one after another
 * through the shared _validator and keeps each numeric value in the matching _f field. It tests
 * those values against each other, against the employer's report month and against the parent
 * DUKAsigurat, whose totals it increases. aggregation sets flags on the parent from B1_1, then
 * raises V77 and V93 from the state that the b11 children (DUKAsiguratB11) wrote into _cnt_V77 and
 * _flag_V93, so it has to run after them. initialization sets every field back to null and zero.
 */
package valnedex.v0;

/**
* tip xs: complexType - tag: B1
*/
public class DUKAsiguratB1 extends DUKDataObjectRoot {

        /**
         * Bit set built by each b11 child's aggregation, which ORs in 1 << B11_1. aggregation
         * tests it for exactly 4, which holds only when every child had B11_1 = 2.
         */
        long  _cnt_V77;
        /**
         * Set by a b11 child's checkTag when its B11_1 is 1, and read by the V93 check in
         * aggregation.
         */
        boolean  _flag_V93;
        
        /**
         * Each String keeps the attribute text as read. Its _f twin keeps the number copied from
         * _validator._integerValue right after that read.
         */
        String  _B1_1 ;     //atribut
            long  _B1_1_f;
            
        String  _B1_2 ;     //atribut
            long  _B1_2_f;
            
        /**
         * Has no numeric twin: the value is checked against _params._contractType and is parsed
         * only where a rule needs it, as "N" or as "P" followed by a number.
         */
        String  _B1_3 ;     //atribut

        
        String  _B1_4 ;
            long  _B1_4_f;
            
        String  _B1_5 ;     //atribut
            long  _B1_5_f;
            
        String  _B1_6;      //atribut
            long  _B1_6_f;
            
        String  _B1_7;      //atribut
            long  _B1_7_f;
            
        String  _B1_8 ;     //atribut
            long  _B1_8_f;
            
        String  _B1_9 ;     //atribut
            long  _B1_9_f;
            
        String  _B1_10 ;    //atribut
            long  _B1_10_f;
            
        String  _B1_15 ;    
            long  _B1_15_f;

        
        public DUKAsiguratB1( ValneDex pValidator ,DUKDataObjectRoot pParent ) {
                super( pValidator, pParent ) ;
        }
        
        public void checkTag(int pLevel) { //validare primara
             // The casts fix the tree this row must sit in: a DUKAsigurat under a DUKAngajator.
             // Any other parent throws ClassCastException before any attribute is read.
             DUKAsigurat lParent = (DUKAsigurat)_parent ;
             DUKAngajator lParentBis = (DUKAngajator)lParent._parent ;

             startValidation(0);
             
             // Marks the parent insured as having a B1 row.
             lParent._isTypeB = true ;
             
             // Each read leaves its parsed number in _validator._integerValue. The next read
             // overwrites it, so it is copied into the _f field at once.
             _B1_1=_validator.nextAttributeInInterval(1L, 6, "B1_1", 0, 1,1) ;
             _B1_1_f = _validator._integerValue; 
            
             _B1_2=_validator.nextAttributeInInterval(DUKConst.LONG_0, 1L, "B1_2", 0, 1,1) ;
             _B1_2_f = _validator._integerValue ;
            
             _B1_3=_validator.nextAttributeInList(_params._contractType, "B1_3" , 2,4, 1);
            // lStatus becomes 1 when B1_3 fails its list check. S31, S34 and S35.1 are then
            // skipped, so substring and parseLong only see a B1_3 that passed.
            int lStatus = 0 ;
            if (_validator.hasCurrentAttributeErrors() != 0) {
                lStatus = 1 ;
            }
            _B1_4=_validator.nextAttributeInInterval(6,8, "B1_4" , 0, 1,1) ;
            _B1_4_f = _validator._integerValue ;
            if ( lStatus == 0 ) {
                // S31: with B1_3 = "P4" the suffix gives 4, so B1_4 must be at least 5, and B1_4 =
                // 4 is reported.
                if (_B1_3.startsWith("P")) { //comparam daca exista valoare de tipul Pj
                   long _Pj = Long.parseLong(_B1_3.substring(1)) ;
                   if ( _B1_4_f <= _Pj  )
                       _validator.addError(1 , "S31", "" ,
                                        _validator.fillParams( "B1_4 (@0@) trebuie sa fie > nr. ore tip contract de la B1_3 (@1@)" , _B1_4 , _B1_3  ) ) ;
                }    
            }

            _B1_5=_validator.nextAttributeInInterval(DUKConst.LONG_0 , DUKConst.LONG_15 ,"B1_5" , 0, 1, 0 ) ;
            _B1_5_f = _validator._integerValue ;  
            // Every row adds its B1_5 to the parent's S75 total, whatever B1_1 is.
            lParent._agg_S75 += _B1_5_f ;
             
            _B1_6=_validator.nextAttributeInInterval(DUKConst.LONG_0 , DUKConst.LONG_3 ,"B1_6" , 0, 1, 0 ) ;
            _B1_6_f = _validator._integerValue ;
            
            // S34 runs only when B1_3 is valid, the parent has asigSO = 1 and B1_1 is 1 or 3.
            if (( lStatus == 0 ) && ( lParent._asigSO_f == 1 ) && (( _B1_1_f == 1 ) || ( _B1_1_f == 3)))
            {
                 // The daily hours are B1_4 for "N", the P suffix for a "P" value, and 0 for any
                 // other list value. They are multiplied by _params.nzl for the employer's report
                 // month and year; for example "P4" with nzl 20 gives 80, so B1_6 = 81 is
                 // reported.
                 long _Cf = 0 ;
                 if (_B1_3.equals("N")) {
                    _Cf = _B1_4_f  ;
                 } else if (_B1_3.startsWith("P")) {     
                     _Cf = Long.parseLong(_B1_3.substring(1)) ;
                 }
                 _Cf *= _params.nzl(lParentBis._luna_r_f, lParentBis._an_r_f) ;
                 
                 if ( _B1_6_f > _Cf ) 
                     _validator.addError(1 , "S34" , "Campul ore lucrate efectiv in luna eronat" ,
                                _validator.fillParams( "B1_6 (@0@) <= valoarea calculata cf. regulii (@1@)" , _B1_6 , Long.toString(_Cf) ) );
                 
              }
                
            _B1_7=_validator.nextAttributeInInterval(DUKConst.LONG_0 , DUKConst.LONG_3 ,"B1_7" , 0, 1, 0 ) ;
            _B1_7_f = _validator._integerValue ;

            // S35.1 recomputes the same limit and subtracts B1_6 from it. With a limit of 80 and
            // B1_6 = 60 that leaves 20, so B1_7 = 21 is reported.
            if (( lStatus == 0 ) && ( lParent._asigSO_f == 1 ) && (( _B1_1_f == 1 ) || ( _B1_1_f == 3)))
            {
                long _Cf = 0 ;
                 if (_B1_3.equals("N")) {
                     _Cf = _B1_4_f  ;
                 } else if (_B1_3.startsWith("P")) {     
                     _Cf = Long.parseLong(_B1_3.substring(1)) ;
                 }
                _Cf *= _params.nzl(lParentBis._luna_r_f, lParentBis._an_r_f) ;
                _Cf-= _B1_6_f ;  
                
                if ( _B1_7_f > _Cf ) 
                    _validator.addError(1 , "S35.1" , 
                                        "Ore suspendate in luna + Ore lucrate efectiv in luna > Numar zile lucratoare in luna * Ore norma zilnica contract" , 
                                        _validator.fillParams( "B1_7 (@0@) <= valoarea calculata cf. regulii (@1@)" , _B1_7 , Long.toString(_Cf) ) );

            }
             
            _B1_8=_validator.nextAttributeInInterval(DUKConst.LONG_0 , DUKConst.LONG_3 ,"B1_8" , 0, 1, 0 ) ;
            _B1_8_f = _validator._integerValue ;

            // S36 ignores lStatus and B1_1: whenever asigSO = 1, B1_8 may not exceed B1_7.
            if (( _B1_8_f > _B1_7_f ) && ( lParent._asigSO_f == 1 ))
                _validator.addError(1 , "S36" , 
                            "Din care ore somaj tehnic in luna beneficiare de scutire > Ore suspendate luna" ,
                            _validator.fillParams( "asigSO = 1 si B1_8 (@0@) <= B1_7 (@1@)" , _B1_8 , _B1_7 ) );
             
            _B1_9=_validator.nextAttributeInInterval(DUKConst.LONG_0 , DUKConst.LONG_2 ,"B1_9" , 0, 1, 0 ) ;
            _B1_9_f = _validator._integerValue ;

            // S37 compares B1_9 with nzl itself. _NZL is reused by S39 further down, with B1_9
            // subtracted.
            long _NZL = _params.nzl(lParentBis._luna_r_f, lParentBis._an_r_f) ; 
            if ( _B1_9_f > _NZL ) 
                _validator.addError(1 , "S37" , 
                                    "Numar zile somaj tehnic depaseste numarul de zile lucratoare din luna" ,
                                    _validator.fillParams( "B1_9 (@0@) <= NZL (@1@)" , _B1_9 , Long.toString(_NZL) ) );
   
            _B1_10=_validator.nextAttributeInInterval(DUKConst.LONG_0 , DUKConst.LONG_15 ,"B1_10" , 0, 1, 0 ) ;
            _B1_10_f = _validator._integerValue ;

            //S35_2
            if ((lParent._asigSO_f == 1) && (( _B1_7_f + _B1_6_f ) == 0) && (( _B1_1_f == 1 ) || ( _B1_1_f == 3))) 
                _validator.addError(1 , "S35.2" ,
                                    "daca Ore lucrate efectiv in luna = 0 atunci si Ore suspendate in luna = 0" , 
                                    "daca asigSO = 1 si asigurat.B1_1 = 1 sau 3 atunci B1_6 + B1_7 > 0" );
                   
            //S38_1
            if (( _B1_10_f > 0 ) && ( _B1_6_f == 0 ) && (lParent._asigSO_f == 1) && (( _B1_1_f == 1 ) || ( _B1_1_f == 3)))
                _validator.addError(1 , "S38.1" ,
                                    "Baza Contributie Individuala SOMAJ > 0 si Ore lucrate efectiv in luna = 0" , 
                                    "daca asigSO = 1 si B1_6 = 0 si B1_1 = 1 sau 3 atunci B1_10 trebuie sa fie 0" );

            //S38_2 
            if (( _B1_10_f == 0 ) && ( _B1_6_f > 0 ) && (lParent._asigSO_f == 1) && (( _B1_1_f == 1 ) || ( _B1_1_f == 3)))
                _validator.addError(1 , "S38.2" ,
                                    "Baza Contributie Individuala SOMAJ = 0 si Ore lucrate efectiv in luna > 0" , 
                                    "daca asigSO = 1 si B1_10 = 0 si B1_1 = 1 sau 3 atunci B1_6 trebuie sa fie 0" );
            
            //S38_3
            if (( _B1_10_f > 0 ) && (( _B1_1_f != 1 ) && ( _B1_1_f != 3)))
                _validator.addError(1 , "S38.3" ,
                                    "Baza Contributie Individuala SOMAJ > 0 pt. neasigurat la somaj" , 
                                    "daca B1_1 <> 1 si 3 atunci B1_10 trebuie sa fie 0" );

            // B1_9 goes into the parent's S68 total for every row. B1_10 goes into S69, and
            // round(B1_10 * _CIsom) into S70, only when B1_1 is 1 or 3. Because rounding happens
            // per row, S70 is a sum of rounded products.
            lParent._agg_S68 += _B1_9_f ;
            if (( _B1_1_f == 1 ) || ( _B1_1_f == 3)) 
                lParent._agg_S69 += _B1_10_f ;
         
            if (( _B1_1_f == 1 ) || ( _B1_1_f == 3)) 
                lParent._agg_S70 += _validator.round(_B1_10_f * _params._CIsom) ;

            _B1_15=_validator.nextAttributeInInterval(DUKConst.LONG_0 , DUKConst.LONG_2 ,"B1_15" , 0, 1, 0 ) ;
            _B1_15_f = _validator._integerValue ;

            // S39: B1_15 may not exceed nzl minus B1_9. With nzl 20 and B1_9 = 3, the most allowed
            // is 17.
            _NZL = _params.nzl(lParentBis._luna_r_f, lParentBis._an_r_f) - _B1_9_f ;
            
            if ( _B1_15_f > _NZL )
                _validator.addError(1 , "S39" , 
                                "Numar zile lucrate depaseste numarul de zile lucratoare din luna",
                                _validator.fillParams( "B1_15 (@0@) <= NZL - B1_9 (@1@)" , _B1_15, Long.toString(_NZL) ) );    
             
             endValidation(0);
        }
        
        /**
         * Reads only the stored _f values and the state left by the children. It therefore relies
         * on checkTag of this row and on aggregation of its b11 children having run first.
         */
        public void aggregation(int pLevel) {
             DUKAsigurat lParent = (DUKAsigurat)_parent ;
             
             if (( _B1_1_f == 1 ) || ( _B1_1_f == 3))
                 lParent._flag_A24 = true ;
             // These rows only OR in bit 0, so _cnt_A25 and _cnt_A29 stay at 1 however many rows
             // match.
             if (( _B1_1_f >= 1 ) && ( _B1_1_f <= 3))
                 lParent._cnt_A25 |= 1L ;
             if (( _B1_1_f >= 1 ) && ( _B1_1_f <= 5 ))
                 lParent._cnt_A29 |= 1L ;

             // V77 fires when _cnt_V77 is exactly 4 (bit 2 alone), meaning every b11 child had
             // B11_1 = 2. One child with 1 and one with 2 give 6 and skip the error; with no
             // children the value is 0 and V77 is not raised.
             if (_cnt_V77 == 4 && _B1_9_f > 0)
                   _validator.addError(1, "V77", "Necorelare zile somaj tehnic si motiv scutire", "daca B1_9 > 0 atunci trebuie sa existe un B11_1 = 1");
             
             // V93: once any child has B11_1 = 1, this row needs B1_9 > 0.
             if (_flag_V93 && _B1_9_f == 0)
                _validator.addError(1, "V93", "Nu exista zile somaj tehnic beneficiare de scutire si exista motiv scutire", "daca exista un B11_1 = 1 atunci B1_9 > 0");

        }
        
        /**
         * Clears _cnt_V77 and _flag_V93 so that the children's bits and flag start from empty.
         * _B1_3 has no numeric twin to reset.
         */
        public void initialization() { //valorile NULL
            _cnt_V77=0 ;
            _flag_V93=false ;
            
            _B1_1=null ;
            _B1_1_f=0 ;
            
            _B1_2=null ;
            _B1_2_f=0 ;
            
            _B1_3=null ; 
            
            _B1_4=null ;
            _B1_4_f=0 ;
            
            _B1_5=null ;
            _B1_5_f=0 ;
            
            _B1_6=null ;
            _B1_6_f=0 ;
            
            _B1_7=null ;

            _B1_7_f=0 ;
            _B1_8=null ;
            _B1_8_f=0 ;
            
            _B1_9=null ;
            _B1_9_f=0 ;
            
            _B1_10=null ;
            _B1_10_f=0 ;
            _B1_15=null ;
            _B1_15_f=0 ;
           
        }
}
